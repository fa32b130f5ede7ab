/*
 * The one method Main calls, after JCommander has filled the command's options.
 */
package com.meituan.android.walle.commands;

/**
 * A sub-command of the walle command line. Its options are filled by JCommander, then parse() runs it.
 */
public interface IWalleCommand {
    void parse();
}
