/*
 * Stand-in for the grid service's private client API. The real client talks over the network to a
 * service that runs jobs on other machines; this one makes no network call. It keeps one grid per
 * URL in memory for the life of the JVM, checks logins against accounts.properties beside this
 * class, keeps each user's resources, jobs and runs apart, and runs a job as a local process in a
 * temporary folder that holds the job's resources. CPU hours, memory and I/O are not measured.
 */
package com.sungrid.privateapi.regex;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class PrivateAPI implements PrivateAPIInterface {
    /** Grid URL to that grid's accounts, by user name. */
    private static final Map<String, Map<String, Account>> GRIDS = new ConcurrentHashMap<>();

    private final Map<String, Account> _grid;
    private String _user = null;

    /**
     * The URL only names the grid; the proxy is not used, since no call leaves the JVM.
     */
    public PrivateAPI(URL url, String proxyHost, int proxyPort) {
        _grid = GRIDS.computeIfAbsent(url.toString(), key -> new ConcurrentHashMap<>());
    }

    public void login(String user, String password) throws PrivateAPIException {
        Properties accounts = new Properties();
        try (InputStream in = PrivateAPI.class.getResourceAsStream("accounts.properties")) {
            accounts.load(in);
        } catch (Exception ex) {
            throw new PrivateAPIException("Cannot read the account list: " + ex, 100);
        }
        String expected = user == null ? null : accounts.getProperty(user);
        if (expected == null || expected.isEmpty() || !expected.equals(password)) {
            throw new PrivateAPIException("Login refused for user " + user, 101);
        }
        _grid.computeIfAbsent(user, key -> new Account());
        _user = user;
    }

    public void logout() throws PrivateAPIException {
        account();
        _user = null;
    }

    public List<Map<String, String>> getResources(boolean detailed) throws PrivateAPIException {
        return list(account().resources.values(), detailed);
    }

    public Map<String, String> getResourceDetail(String name) throws PrivateAPIException {
        return resource(name).properties(true);
    }

    public void createResource(String uri, String name, String description, ResourceTypes type,
                               String notes) throws PrivateAPIException {
        Account account = account();
        if (account.resources.containsKey(name)) {
            throw new PrivateAPIException("Resource " + name + " already exists", 303);
        }
        Resource resource = new Resource();
        resource.owner = _user;
        resource.name = name;
        resource.created = now();
        setResource(resource, uri, description, type, notes);
        account.resources.put(name, resource);
    }

    public void editResource(String uri, String name, String description, ResourceTypes type,
                             String notes) throws PrivateAPIException {
        Resource resource = resource(name);
        setResource(resource, uri, description, type, notes);
    }

    /**
     * Reads the content from the local file at uri; an edit without a uri keeps the content.
     */
    private void setResource(Resource resource, String uri, String description, ResourceTypes type,
                             String notes) throws PrivateAPIException {
        if (uri != null || resource.content == null) {
            try {
                Path file = Paths.get(uri);
                resource.content = Files.readAllBytes(file);
                resource.fileName = file.getFileName().toString();
            } catch (IOException | RuntimeException ex) {
                throw new PrivateAPIException("Cannot read " + uri + ": " + ex, 302);
            }
        }
        resource.description = description;
        resource.type = type.name();
        resource.notes = notes;
        resource.updated = now();
    }

    public void deleteResource(String name) throws PrivateAPIException {
        if (account().resources.remove(name) == null) {
            throw new PrivateAPIException("No resource " + name, 301);
        }
    }

    public List<Map<String, String>> getJobs(boolean detailed) throws PrivateAPIException {
        return list(account().jobs.values(), detailed);
    }

    public Map<String, String> getJobDetail(String name) throws PrivateAPIException {
        return job(name).properties(true);
    }

    public void createJob(String name, List<String> resources, String unused, String executable,
                          String description, String parameters, String notes,
                          boolean requiresInternet) throws PrivateAPIException {
        if (account().jobs.containsKey(name)) {
            throw new PrivateAPIException("Job " + name + " already exists", 204);
        }
        putJob(name, resources, executable, description, parameters, notes, requiresInternet, now());
    }

    public void editJob(String name, List<String> resources, String unused, String executable,
                        String description, String parameters, String notes,
                        boolean requiresInternet) throws PrivateAPIException {
        String created = job(name).created;
        putJob(name, resources, executable, description, parameters, notes, requiresInternet, created);
    }

    private void putJob(String name, List<String> resources, String executable, String description,
                        String parameters, String notes, boolean requiresInternet, String created)
            throws PrivateAPIException {
        Account account = account();
        inputs(account, resources);
        Job job = new Job();
        job.owner = _user;
        job.name = name;
        job.resources = new ArrayList<>(resources);
        job.executable = executable;
        job.description = description;
        job.parameters = parameters;
        job.notes = notes;
        job.requiresInternet = requiresInternet;
        job.created = created;
        job.updated = now();
        account.jobs.put(name, job);
    }

    public void deleteJob(String name) throws PrivateAPIException {
        if (account().jobs.remove(name) == null) {
            throw new PrivateAPIException("No job " + name, 201);
        }
    }

    public Map<String, String> runJob(String name) throws PrivateAPIException {
        Account account = account();
        Job job = job(name);
        List<Resource> inputs = inputs(account, job.resources);
        Run run = new Run(account.runNumbers.incrementAndGet(), job.name, _user);
        try {
            run.output = Files.createTempFile("grid-run-", ".out");
        } catch (IOException ex) {
            throw new PrivateAPIException("Cannot make the run's output: " + ex, 100);
        }
        account.runs.put(run.number, run);
        run.start(job, inputs);
        return run.properties(false);
    }

    public List<Map<String, String>> getRuns(boolean detailed) throws PrivateAPIException {
        return list(account().runs.values(), detailed);
    }

    public Map<String, String> getRunDetail(String id) throws PrivateAPIException {
        return run(id).properties(true);
    }

    public Map<String, String> cancelRun(String id) throws PrivateAPIException {
        Run run = run(id);
        if (!run.stop()) {
            throw new PrivateAPIException("Run " + id + " is not running", 403);
        }
        return run.properties(false);
    }

    public void deleteRun(String id) throws PrivateAPIException {
        Run run = run(id);
        run.stop();
        account().runs.remove(run.number);
    }

    public InputStream downLoadRunResults(String id) throws PrivateAPIException {
        Run run = run(id);
        if (Run.RUNNING.equals(run.status)) {
            throw new PrivateAPIException("Run " + id + " is still running", 402);
        }
        return new ByteArrayInputStream(run.output());
    }

    public void deleteAllResources() throws PrivateAPIException {
        account().resources.clear();
    }

    public void deleteAllJobs() throws PrivateAPIException {
        account().jobs.clear();
    }

    public void deleteAllRuns() throws PrivateAPIException {
        Account account = account();
        for (Run run : account.runs.values()) {
            run.stop();
        }
        account.runs.clear();
    }

    private Account account() throws PrivateAPIException {
        if (_user == null) {
            throw new PrivateAPIException("Not logged in", 100);
        }
        return _grid.get(_user);
    }

    private Resource resource(String name) throws PrivateAPIException {
        Resource resource = account().resources.get(name);
        if (resource == null) {
            throw new PrivateAPIException("No resource " + name, 301);
        }
        return resource;
    }

    private Job job(String name) throws PrivateAPIException {
        Job job = account().jobs.get(name);
        if (job == null) {
            throw new PrivateAPIException("No job " + name, 201);
        }
        return job;
    }

    private Run run(String id) throws PrivateAPIException {
        Run run = null;
        try {
            run = account().runs.get(Integer.valueOf(id));
        } catch (NumberFormatException ex) {
            // not a run number: no such run
        }
        if (run == null) {
            throw new PrivateAPIException("No run " + id, 401);
        }
        return run;
    }

    /**
     * The resources a job names, each of which must exist.
     */
    private static List<Resource> inputs(Account account, List<String> names)
            throws PrivateAPIException {
        List<Resource> inputs = new ArrayList<>();
        for (String name : names) {
            Resource resource = account.resources.get(name);
            if (resource == null) {
                throw new PrivateAPIException("No resource " + name + " for the job", 203);
            }
            inputs.add(resource);
        }
        return inputs;
    }

    private static List<Map<String, String>> list(Collection<? extends Stored> objects,
                                                  boolean detailed) throws PrivateAPIException {
        List<Map<String, String>> list = new ArrayList<>();
        for (Stored object : objects) {
            list.add(object.properties(detailed));
        }
        return list;
    }

    private static String now() {
        return new Date().toString();
    }

    private static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** One user's objects; names and run numbers keep them in order. */
    private static class Account {
        final Map<String, Resource> resources = new ConcurrentSkipListMap<>();
        final Map<String, Job> jobs = new ConcurrentSkipListMap<>();
        final Map<Integer, Run> runs = new ConcurrentSkipListMap<>();
        final AtomicInteger runNumbers = new AtomicInteger();
    }

    /** A stored object, as the property map the plugin reads: detailed, or a summary. */
    private interface Stored {
        Map<String, String> properties(boolean detailed) throws PrivateAPIException;
    }

    private static class Resource implements Stored {
        String owner, name, fileName, description, type, notes, created, updated;
        byte[] content;

        public Map<String, String> properties(boolean detailed) {
            Map<String, String> p = new LinkedHashMap<>();
            if (detailed) {
                p.put("Resource_Detail.Name:", name);
                p.put("Resource_Detail.File_Name:", fileName);
                p.put("Resource_Detail.Description:", description);
                p.put("Resource_Detail.Resource_Owner:", owner);
                p.put("Resource_Detail.Size_(bytes):", String.valueOf(content.length));
                p.put("Resource_Detail.MD5_Checksum:", md5(content));
                p.put("Resource_Detail.Created_when:", created);
                p.put("Resource_Detail.Updated_when:", updated);
                p.put("Resource_Detail.Notes:", notes);
                p.put("Resource_Detail.Resource_Type:", type);
            } else {
                p.put("resourceName", name);
                p.put("sourceFile", fileName);
                p.put("description", description);
                p.put("owner", owner);
                // whole MiB, halves rounded up
                p.put("size", String.valueOf((content.length + (1L << 19)) >> 20));
                p.put("type", type);
            }
            return p;
        }
    }

    private static class Job implements Stored {
        String owner, name, executable, description, parameters, notes, created, updated;
        List<String> resources;
        boolean requiresInternet;

        public Map<String, String> properties(boolean detailed) {
            Map<String, String> p = new LinkedHashMap<>();
            if (detailed) {
                p.put("Job_Detail.Name:", name);
                p.put("Job_Detail.Description:", description);
                p.put("Job_Detail.Owner_Name:", owner);
                p.put("Job_Detail.Executable:", executable);
                p.put("Job_Detail.Parameters:", parameters);
                p.put("Job_Detail.Created_when:", created);
                p.put("Job_Detail.Updated_when:", updated);
                p.put("Job_Detail.Notes:", notes);
                p.put("Job_Detail.Internet_Access:",
                      requiresInternet ? "Internet access required" : "No internet access");
                p.put("Job_Detail.resource.number_of_resources", String.valueOf(resources.size()));
                for (int i = 0; i < resources.size(); i++) {
                    p.put("Job_Detail.resource.resource.name_" + (i + 1), resources.get(i));
                }
            } else {
                p.put("jobName", name);
                p.put("description", description);
                p.put("owner", owner);
            }
            return p;
        }
    }

    private static class Run implements Stored {
        static final String RUNNING = "Running";

        final int number;
        final String jobName, owner, started = now();
        volatile String status = RUNNING;
        String finished = "";
        Path output;
        Process process;

        Run(int number, String jobName, String owner) {
            this.number = number;
            this.jobName = jobName;
            this.owner = owner;
        }

        /**
         * Starts the executable with its parameters in a new folder holding the job's resources,
         * a .zip resource unpacked there; standard output and error go to the run's output.
         */
        void start(Job job, List<Resource> inputs) {
            try {
                Path dir = Files.createTempDirectory("grid-run-");
                for (Resource input : inputs) {
                    if (input.fileName.toLowerCase().endsWith(".zip")) {
                        unzip(input.content, dir);
                    } else {
                        Files.write(dir.resolve(input.fileName), input.content);
                    }
                }
                List<String> command = new ArrayList<>();
                command.add(job.executable);
                String parameters = job.parameters == null ? "" : job.parameters.trim();
                if (!parameters.isEmpty()) {
                    command.addAll(List.of(parameters.split("\\s+")));
                }
                Process started = new ProcessBuilder(command).directory(dir.toFile())
                        .redirectErrorStream(true).redirectOutput(output.toFile()).start();
                synchronized (this) {
                    process = started;
                }
                started.onExit().thenAccept(p -> finish(p.exitValue() == 0 ? "Succeeded" : "Failed"));
            } catch (IOException | RuntimeException ex) {
                try {
                    Files.writeString(output, "Cannot start the run: " + ex + "\n");
                } catch (IOException ignored) {
                    // the status still tells of the failure
                }
                finish("Failed");
            }
        }

        private static void unzip(byte[] content, Path dir) throws IOException {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(content))) {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    Path target = dir.resolve(entry.getName());
                    if (entry.isDirectory()) {
                        Files.createDirectories(target);
                    } else {
                        Files.createDirectories(target.getParent());
                        Files.copy(zip, target);
                    }
                }
            }
        }

        /**
         * Sets the final status, unless the run has one already.
         */
        synchronized boolean finish(String newStatus) {
            if (!RUNNING.equals(status)) {
                return false;
            }
            status = newStatus;
            finished = now();
            return true;
        }

        /**
         * Cancels the run if it is running.
         */
        synchronized boolean stop() {
            if (!finish("Cancelled")) {
                return false;
            }
            if (process != null) {
                process.destroy();
            }
            return true;
        }

        byte[] output() throws PrivateAPIException {
            try {
                return Files.readAllBytes(output);
            } catch (IOException ex) {
                throw new PrivateAPIException("Cannot read the run's output: " + ex, 100);
            }
        }

        public synchronized Map<String, String> properties(boolean detailed)
                throws PrivateAPIException {
            byte[] out = output();
            Map<String, String> p = new LinkedHashMap<>();
            if (detailed) {
                p.put("Run_Resource.Number:", String.valueOf(number));
                p.put("Run_Resource.Job_Name", jobName);
                p.put("Run_Resource.Status:", status);
                p.put("Run_Resource.Owner_Name:", owner);
                p.put("Run_Resource.submitted_when:", started);
                p.put("Run_Resource.Created_when:", started);
                p.put("Run_Resource.Started_when:", started);
                p.put("Run_Resource.Finished_when:", finished);
                p.put("Run_Resource.Updated_when:", finished.isEmpty() ? started : finished);
                p.put("Run_Resource.Output_size_(bytes):", String.valueOf(out.length));
                p.put("Run_Resource.Output_CheckSum:", md5(out));
            } else {
                p.put("number", String.valueOf(number));
                p.put("jobName", jobName);
                p.put("status", status);
                p.put("started", started);
                p.put("finished", finished);
                p.put("outputSize", String.valueOf(out.length));
            }
            return p;
        }
    }
}
