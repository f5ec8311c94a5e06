package com.melsalia.mixsdk.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the per-core entries of /sys/devices/system/cpu/, e.g. "cpu0" and "cpu12", and not
 * "cpufreq" or "cpuidle".
 */
public class CpuDirectoryFilter implements FileFilter {
    private static final Pattern CPU_NAME = Pattern.compile("cpu[0-9]+");

    @Override
    public boolean accept(File file) {
        return CPU_NAME.matcher(file.getName()).matches();
    }
}
