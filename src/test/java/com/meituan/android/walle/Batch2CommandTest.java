/*
 * Runs Main's batch2 command on a copy of a signed test APK and reads the written data back with
 * ChannelReader. The config is JSON listing channels, and each channel gets its own copy named
 * after the input plus the alias or the channel. Copies go into the output directory when one is
 * given and next to the input otherwise. The input file itself must stay without channel data.
 */
package com.meituan.android.walle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Batch2CommandTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Copies the classpath resource into a new temp file each time. newFile fails if app.apk
     * already exists, so a test calls this only once.
     */
    private File apk() throws Exception {
        File apk = tmp.newFile("app.apk");
        try (InputStream in = getClass().getResourceAsStream("/walle/signed.apk")) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return apk;
    }

    private File config(String json) throws Exception {
        File file = tmp.newFile();
        // Replaces every single quote with a double quote so configs can be written inline; as a
        // result a value cannot itself contain a single quote.
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void writesEachChannelIntoItsOwnCopy() throws Exception {
        File apk = apk();
        File out = new File(tmp.getRoot(), "out");
        // The first channel has the alias gp, which becomes the suffix in app_gp.apk; the second
        // has no alias, so its channel name hw is used. Under the default strategy, the defaults
        // (a=1) reach only the channel without its own extraInfo.
        File config = config("{'defaultExtraInfo':{'a':'1'},'channelInfoList':["
                + "{'channel':'12_a7_5_1_m9','alias':'gp'},{'channel':'hw','extraInfo':{'b':'2'}}]}");

        Main.main(new String[]{"batch2", "-f", config.getPath(), apk.getPath(), out.getPath()});

        assertEquals(Map.of("channel", "12_a7_5_1_m9", "a", "1"), ChannelReader.getMap(new File(out, "app_gp.apk")));
        assertEquals(Map.of("channel", "hw", "b", "2"), ChannelReader.getMap(new File(out, "app_hw.apk")));
        assertNull(ChannelReader.getMap(apk));
    }

    @Test
    public void alwaysMergesDefaultsAndExcludeKeepsOwnExtras() throws Exception {
        File apk = apk();
        // With 'always', defaults are merged under each channel's own extras. c1 gets a=1 and b=3,
        // because its own b wins over the default 2. excludeDefaultExtraInfo keeps c2 at its own
        // x=y only.
        File config = config("{'defaultExtraInfoStrategy':'always','defaultExtraInfo':{'a':'1','b':'2'},"
                + "'channelInfoList':[{'channel':'c1','extraInfo':{'b':'3'}},"
                + "{'channel':'c2','excludeDefaultExtraInfo':true,'extraInfo':{'x':'y'}}]}");

        // No output directory is given, so the copies land next to the input in the temp root.
        Main.main(new String[]{"batch2", "-f", config.getPath(), apk.getPath()});

        assertEquals(Map.of("channel", "c1", "a", "1", "b", "3"), ChannelReader.getMap(new File(tmp.getRoot(), "app_c1.apk")));
        assertEquals(Map.of("channel", "c2", "x", "y"), ChannelReader.getMap(new File(tmp.getRoot(), "app_c2.apk")));
    }

    @Test
    public void unsignedZipIsCopiedWithoutChannelAndNextChannelRuns() throws Exception {
        // A plain zip with one entry and no APK signature. The first channel's copy is written
        // without channel data, and the run still goes on to the second channel.
        File zip = tmp.newFile("plain.zip");
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(Files.newOutputStream(zip.toPath()))) {
            out.putNextEntry(new java.util.zip.ZipEntry("a.txt"));
            out.write(1);
        }
        File config = config("{'channelInfoList':[{'channel':'c1'},{'channel':'c2'}]}");

        Main.main(new String[]{"batch2", "-f", config.getPath(), zip.getPath()});

        assertTrue(new File(tmp.getRoot(), "plain_c2.zip").exists());
        assertNull(ChannelReader.getMap(new File(tmp.getRoot(), "plain_c1.zip")));
    }
}
