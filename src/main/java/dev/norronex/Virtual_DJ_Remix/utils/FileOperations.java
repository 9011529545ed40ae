/*
 * Reads and writes text files given by path. Errors are printed and turned into a return value
 * instead of being thrown.
 */
package dev.norronex.Virtual_DJ_Remix.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileOperations {

	public Boolean write(String fname, String fcontent) {
		try {
			File file = new File(fname);
			// If file does not exists, then create it
			if (!file.exists()) {
				file.createNewFile();
			}
			// FileWriter opened without append truncates the file, so any earlier content is
			// replaced, not extended.
			try (FileWriter fw = new FileWriter(file.getAbsoluteFile());
				 BufferedWriter bw = new BufferedWriter(fw)) {
				bw.write(fcontent);
			}
			Log.d("Suceess", "Sucess");
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

	}

	public String read(String fname) {
		BufferedReader br = null;
		// This stays null if the file can't be opened or read, so on failure the caller gets null,
		// not an empty string.
		String response = null;
		try {
			StringBuffer output = new StringBuffer();
			br = new BufferedReader(new FileReader(fname));
			String line = "";
			while ((line = br.readLine()) != null) {
				// Every line gains a newline, even the last one, so a file holding "a\nb" comes
				// back as "a\nb\n".
				output.append(line + "\n");
			}
			response = output.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return response;
	}

	public String getFileFromStorage(String fileName) {
		String s = "";

		try (InputStreamReader inputReader = new InputStreamReader(new FileInputStream(fileName));
			 BufferedReader bufReader = new BufferedReader(inputReader)) {
			String line = "";
			while ((line = bufReader.readLine()) != null)
				if (!line.trim().equals(""))
					s += line + "\r\n";
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, even one after some lines were read, resets the result to the empty
			// string.
			s = "";
		}

		return s;
	}
}
