package com.quavolin.core.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps a log of the app's notable events and failures in the file exception_info.log of its files
 * folder, one timestamped line each.
 */
public class LogApiTool {

    private static final String FILE_NAME = "exception_info.log";
    private static final LogApiTool sInstance = new LogApiTool();

    public static LogApiTool getInstance() {
        return sInstance;
    }

    public synchronized void saveExceptionInfo(String info) {
        LogInfo.log("LogApiTool", info);
        if (ContextProvider.getApplicationContext() == null) {
            return;
        }
        File file = new File(ContextProvider.getApplicationContext().getFilesDir(), FILE_NAME);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(time + " " + info + "\n");
        } catch (IOException e) {
            LogInfo.log("LogApiTool", e);
        }
    }
}
