/*
 * Line-based text helpers. readLines collects trimmed, non-blank lines from a reader, and
 * writeLines writes a list out as UTF-8 with CRLF endings. Writing back what was read therefore
 * drops blank lines and surrounding spaces.
 */
package com.melsalia.mixsdk.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class FileUtils {
    /**
     * Closing the buffered reader also closes the caller's reader. Decoding uses whatever charset
     * that reader was built with, and all-blank input yields an empty list.
     */
    public static ArrayList readLines(InputStreamReader inputStreamReader) throws IOException {
        ArrayList lines = new ArrayList();
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        while (true) {
            String readLine = bufferedReader.readLine();
            if (readLine == null) {
                bufferedReader.close();
                return lines;
            } else if (!readLine.trim().isEmpty()) {
                lines.add(readLine.trim());
            }
        }
    }

    /**
     * Overwrites the file at path. Each element must be a String, or the cast throws partway
     * through writing.
     */
    public static void writeLines(String path, ArrayList lines) throws IOException {
        FileOutputStream fileOutputStream = new FileOutputStream(path);
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, "UTF-8");
        BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);
        for (int i = 0; i < lines.size(); i++) {
            bufferedWriter.write((String) lines.get(i) + "\r\n");
        }
        bufferedWriter.close();
        outputStreamWriter.close();
        fileOutputStream.close();
    }
}
