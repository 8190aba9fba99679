/*
 * Builds a grid Resource from a backend property map, reading either detailed keys or summary keys
 * depending on whether full details were fetched, and marks the resource as fully populated only
 * in the detailed case.
 */
package com.sun.sungrid.privateplugin;

import com.sun.sungrid.gridclient.Resource;

import java.util.Map;

/**
 * Subclass of Resource for the Plugin.
 */
public class PluginResource extends Resource {

    public PluginResource(PluginSession session, Map<String, String> properties, boolean hasDetails) {
        super(session);
        setProperties(properties, hasDetails);
    }

    public PluginResource(PluginSession session) {
        super(session);
    }

    // initializes the resource from the given properties; detailed properties carry the size in bytes,
    // which is rounded to megabytes
    void setProperties(Map<String, String> properties, boolean hasDetails) {
        // The flag chooses the key set: detailed maps use "Resource_Detail." keys, summary maps
        // use short keys with no checksum, dates or notes.
        setFullyPopulated(hasDetails);
        if (hasDetails) {
            setID(properties.get("Resource_Detail.Name:"));
            setFileName(properties.get("Resource_Detail.File_Name:"));
            setDescription(properties.get("Resource_Detail.Description:"));
            setName(properties.get("Resource_Detail.Name:"));
            setOwner(properties.get("Resource_Detail.Resource_Owner:"));
            try {
                long value = Long.parseLong(properties.get("Resource_Detail.Size_(bytes):"));
                // Half a megabyte or more rounds up; for example 1572864 bytes gives 1 with
                // remainder 524288 (exactly 1 << 19), so the size becomes 2.
                long rem = value % (1 << 20);
                value /= (1 << 20);
                if (rem >= (1 << 19)) {
                    value ++;
                }
                setSize(value);
            }
            catch(Exception ex) {}
            setChecksum(properties.get("Resource_Detail.MD5_Checksum:"));
            setUpdateDate(properties.get("Resource_Detail.Updated_when:"));
            setCreationDate(properties.get("Resource_Detail.Created_when:"));
            setNotes(properties.get("Resource_Detail.Notes:"));
            setType(properties.get("Resource_Detail.Resource_Type:"));
        }
        else {
            setID(properties.get("resourceName"));
            setFileName(properties.get("sourceFile"));
            setDescription(properties.get("description"));
            setName(properties.get("resourceName"));
            setOwner(properties.get("owner"));
            try {
                // Summary sizes are stored as given, without the rounding above.
                setSize(Long.parseLong(properties.get("size")));
            }
            catch(Exception ex) {}
            setType(properties.get("type"));
        }
    }

    @Override
    protected void setLocalURI(String uri) {
        super.setLocalURI(uri);
    }

}
