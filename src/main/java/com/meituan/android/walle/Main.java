/*
 * Parses the arguments into the batch2 command's options with JCommander, then runs the named
 * command, or prints usage if none was named.
 */
package com.meituan.android.walle;

import com.beust.jcommander.JCommander;
import com.meituan.android.walle.commands.Batch2Command;
import com.meituan.android.walle.commands.IWalleCommand;

/**
 * The walle command line: {@code batch2 [-f config.json] input.apk [outputDir]}.
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) {
        JCommander commander = JCommander.newBuilder()
                .programName("walle")
                .addCommand("batch2", new Batch2Command())
                .build();
        commander.parse(args);
        // Null for e.g. empty arguments; otherwise the command object registered under that name
        // is cast and run.
        String name = commander.getParsedCommand();
        if (name == null) {
            commander.usage();
            return;
        }
        ((IWalleCommand) commander.getCommands().get(name).getObjects().get(0)).parse();
    }
}
