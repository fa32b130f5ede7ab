/*
 * Produces one channel-stamped copy of an input APK for each channel listed in a JSON config.
 * parse picks the output directory from the positional values, reads the config with Gson, and
 * resolves each channel's extra info against the config's defaults. It then hands each channel to
 * generateChannelApk, which copies the input under a per-channel name and writes the channel data
 * into that copy with ChannelWriter. The two methods share no state beyond the fields filled from
 * the command line.
 */
package com.meituan.android.walle.commands;

import com.beust.jcommander.Parameter;
import com.beust.jcommander.Parameters;
import com.beust.jcommander.converters.FileConverter;
import com.google.gson.Gson;
import com.meituan.android.walle.ChannelWriter;
import com.meituan.android.walle.SignatureNotFoundException;
import com.meituan.android.walle.WalleConfig;
import com.meituan.android.walle.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * JCommander fills the annotated fields from the arguments, and parse reads them as already set.
 */
@Parameters(commandDescription = "channel apk batch production")
public class Batch2Command implements IWalleCommand {

    /**
     * The positional values: the first is always the input file; the second, when given, is the
     * output directory.
     */
    @Parameter(
        description = "inputFile [outputDirectory]",
        required = true,
        converter = FileConverter.class
    )
    private List<File> files;

    /**
     * Optional. When it is absent, parse creates no APKs at all, although it still resolves the
     * output directory and may create it.
     */
    @Parameter(
        description = "config file (json)",
        names = {"-f", "--configFile"}
    )
    private File configFile;

    @Override
    public void parse() {
        // files is required, so index 0 exists once JCommander has accepted the arguments.
        File inputFile = files.get(0);
        File outputDirectory;
        // Exactly two values select an explicit output directory. With one value, or with more
        // than two, the copies go next to the input file.
        if (files.size() == 2) {
            outputDirectory = Util.removeDirInvalidChar(files.get(1));
            if (!outputDirectory.exists()) {
                outputDirectory.mkdirs();
            }
        } else {
            // getParentFile returns null for a bare name such as app.apk; new File(null, name)
            // then resolves each copy against the working directory.
            outputDirectory = inputFile.getParentFile();
        }
        if (configFile != null) {
            // The config is decoded as UTF-8 whatever the platform default is, and
            // try-with-resources closes the reader even if parsing throws.
            try (InputStreamReader reader = new InputStreamReader(new FileInputStream(configFile), "UTF-8")) {
                Gson gson = new Gson();
                WalleConfig walleConfig =
                    gson.fromJson(
                        reader,
                        WalleConfig.class);
                final Map<String, String> defaultExtraInfo = walleConfig.getDefaultExtraInfo();
                final List<WalleConfig.ChannelInfo> channelInfoList = walleConfig.getChannelInfoList();
                // An exception anywhere in this loop ends it. The remaining channels are skipped
                // and the command fails with the error.
                for (WalleConfig.ChannelInfo channelInfo : channelInfoList) {
                    Map<String, String> extraInfo = channelInfo.getExtraInfo();
                    // A channel with excludeDefaultExtraInfo set keeps exactly its own extraInfo,
                    // which may be null.
                    if (!channelInfo.isExcludeDefaultExtraInfo()) {
                        // Only the strategies "ifNone" and "always" change extraInfo. Any other
                        // value leaves the channel's own map untouched.
                        switch (walleConfig.getDefaultExtraInfoStrategy()) {
                            case "ifNone": {
                                // Defaults apply only when the channel has no map at all; an empty
                                // map is kept as it is.
                                if (extraInfo == null) {
                                    extraInfo = defaultExtraInfo;
                                }
                                break;
                            }
                            case "always": {
                                // Merges into a fresh map, defaults first, so the channel's own
                                // entries win: defaults {a=1, b=2} with channel {b=3} give {a=1,
                                // b=3}.
                                Map<String, String> _extraInfo = new HashMap<>();
                                if (defaultExtraInfo != null) {
                                    _extraInfo.putAll(defaultExtraInfo);
                                }
                                if (extraInfo != null) {
                                    _extraInfo.putAll(extraInfo);
                                }
                                extraInfo = _extraInfo;
                                break;
                            }
                        }
                    }
                    String channel = channelInfo.getChannel();
                    String alias = channelInfo.getAlias();
                    generateChannelApk(inputFile, outputDirectory, channel, alias, extraInfo);
                }
            } catch (Exception e) {
                // A failure reading or parsing the config, or anything thrown from the loop, is
                // rethrown unchecked with the cause attached.
                throw new IllegalStateException("batch2 failed", e);
            }
        }
    }

    /**
     * Writes one channel copy; it reads the input file but never writes to it, since only
     * outputFile is stamped.
     */
    private void generateChannelApk(
        File inputFile, File outputDirectory, String channel, String alias, Map<String, String> extraInfo) {
        // Without an alias, the channel name itself becomes the file-name suffix.
        if (alias == null) {
            alias = channel;
        }
        String baseName = FilenameUtils.getBaseName(inputFile.getName());
        String extName = FilenameUtils.getExtension(inputFile.getName());
        // Input app-release.apk with alias google gives app-release_google.apk. An input with no
        // extension yields a name that ends in a dot.
        String channelApkName = baseName + "_" + alias + "." + extName;
        // Two channels with the same alias map to one file, and the later copy overwrites the
        // earlier one.
        File outputFile = new File(outputDirectory, channelApkName);

        try {
            FileUtils.copyFile(inputFile, outputFile);
            ChannelWriter.put(outputFile, channel, extraInfo);
        } catch (IOException | SignatureNotFoundException e) {
            // Copy and signature errors are only printed, so parse goes on with the next channel
            // and the command still ends normally.
            e.printStackTrace();
        }
    }
}
