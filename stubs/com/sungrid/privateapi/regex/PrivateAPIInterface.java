/*
 * Stand-in for the grid service's private client API: the calls the plugin makes. Objects come
 * back as property maps whose keys are the ones PluginResource, PluginJob and PluginRun read.
 */
package com.sungrid.privateapi.regex;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface PrivateAPIInterface {
    enum ResourceTypes { DATA }

    void login(String user, String password) throws PrivateAPIException;

    void logout() throws PrivateAPIException;

    List<Map<String, String>> getResources(boolean detailed) throws PrivateAPIException;

    Map<String, String> getResourceDetail(String name) throws PrivateAPIException;

    void createResource(String uri, String name, String description, ResourceTypes type,
                        String notes) throws PrivateAPIException;

    void editResource(String uri, String name, String description, ResourceTypes type,
                      String notes) throws PrivateAPIException;

    void deleteResource(String name) throws PrivateAPIException;

    List<Map<String, String>> getJobs(boolean detailed) throws PrivateAPIException;

    Map<String, String> getJobDetail(String name) throws PrivateAPIException;

    void createJob(String name, List<String> resources, String unused, String executable,
                   String description, String parameters, String notes,
                   boolean requiresInternet) throws PrivateAPIException;

    void editJob(String name, List<String> resources, String unused, String executable,
                 String description, String parameters, String notes,
                 boolean requiresInternet) throws PrivateAPIException;

    void deleteJob(String name) throws PrivateAPIException;

    Map<String, String> runJob(String name) throws PrivateAPIException;

    List<Map<String, String>> getRuns(boolean detailed) throws PrivateAPIException;

    Map<String, String> getRunDetail(String id) throws PrivateAPIException;

    Map<String, String> cancelRun(String id) throws PrivateAPIException;

    void deleteRun(String id) throws PrivateAPIException;

    InputStream downLoadRunResults(String id) throws PrivateAPIException;

    void deleteAllResources() throws PrivateAPIException;

    void deleteAllJobs() throws PrivateAPIException;

    void deleteAllRuns() throws PrivateAPIException;
}
