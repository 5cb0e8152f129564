package zalrovio.dbt;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import zalrovio.util.TimeSeries;

/**
 * Test helper: runs a tool's main in a child JVM (the tools exit on errors and read paths
 * relative to the working directory), writes input files and reads back a stored database.
 */
public class ToolRunner {

    /** Runs java -cp (this class path) args... in dir and returns its output. */
    public static String java(File dir, String... args) throws Exception {
        List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path")));
        cmd.addAll(Arrays.asList(args));
        File out = File.createTempFile("out", ".txt", dir);
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(out).start();
        if (!p.waitFor(90, TimeUnit.SECONDS)) p.destroyForcibly();
        return new String(Files.readAllBytes(out.toPath()));
    }

    public static File write(File f, String text) throws IOException {
        f.getParentFile().mkdirs();
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    /** Deletes files at fixed paths, then their folders as far as they are empty. */
    public static void delete(File... files) {
        for (int i = 0; i < files.length; i++) {
            files[i].delete();
            for (File d = files[i].getParentFile(); d != null && d.delete(); d = d.getParentFile());
        }
    }

    /** The time "yyyy-MM-dd HH:mm" in UTC. */
    public static Date utc(String s) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.parse(s);
    }

    /** All rows of the database db in the folder data. */
    public static TimeSeries stored(File data, String db) throws Exception {
        System.setProperty("zalrovio.data", data + "/");
        Database d = Database.getInstance(db);
        TimeSeries ts = d.retrieveTS(d.meta.getStartDate(), d.meta.getEndDate(), true);
        d.close();
        return ts;
    }
}
