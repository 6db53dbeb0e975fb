/*
 * Flattens each log entry into one line and writes it to standard output, with DefaultsFactory's
 * flattener unless one is passed in.
 */
package com.elvishew.xlog.printer;

import com.elvishew.xlog.DefaultsFactory;
import com.elvishew.xlog.printer.flattener.LogFlattener;

/**
 * A printer that prints logs to the system.
 *
 * 系统级别的打印
 */
public class SystemPrinter implements Printer {

    private LogFlattener logFlattener; //扁平机

    //系统级别的打印
    public SystemPrinter() {
        this.logFlattener = DefaultsFactory.createLogFlattener();
    }

    //带扁平机
    public SystemPrinter(LogFlattener logFlattener) {
        this.logFlattener = logFlattener;
    }

    @Override
    public void println(int logLevel, String tag, String msg) {
        // A null flattener given to the constructor fails only here, at the first print.
        String flattenedLog = logFlattener.flatten(logLevel, tag, msg).toString();
        System.out.println(flattenedLog); //打印了
    }
}
