/*
 * Collects device facts for request headers on Android: a user agent, a device ID, the first
 * Google account name, and a device signature built from build properties, /proc/cpuinfo and
 * /proc/meminfo. When the device gives no usable ID or CPU serial, a random one is generated and
 * stored in a private properties file under its own key, so later calls and restarts return the
 * same value. Reading and writing that file go through getFileContent and saveToFile. Most
 * failures are logged at info level and yield null or a generated value instead of an exception.
 */
package com.elnerio.api.internal.control;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;
import java.util.UUID;

public class ControllerUtil {

	/**
	 * Name of the shared properties file; the generated UDID and CPU serial are kept in it under
	 * different keys.
	 */
	private static final String	EMULATOR_FILENAME	= "EMULATOR_FILENAME";
	private static final String	EMULATOR_CPU		= "EMULATOR_CPU";

	/**
	 * Example: version 0.9, package com.example.app, model X1 and SDK level 34 give the SDK name
	 * followed by /0.9/com.example.app (X1; Android/34).
	 */
	public static String buildUserAgent(Context context) {
		StringBuilder userAgent = new StringBuilder();

		userAgent.append("ZoozEcommAndroidSDK").append("/");
		userAgent.append(CommonParameters.ZOOZ_LIB_VERSION_NUMBER).append("/");
		userAgent.append(context.getPackageName()).append(" ");
		userAgent.append("(").append(Build.MODEL).append("; ");
		userAgent.append("Android").append("/").append(Build.VERSION.SDK_INT).append(")");

		return userAgent.toString();
	}

	/**
	 * Falls back from the telephony device ID to ANDROID_ID and then to a generated, persisted ID.
	 * Each source is skipped when it is empty or one of the values listed in isUDIDGeneric; the
	 * telephony device ID is also skipped when reading it is refused with SecurityException.
	 */
	public static String getUDID(Context context) {
		String deviceId = null;
		try {
			deviceId = getTelephonyManager(context).getDeviceId();
		} catch (SecurityException e) {
			Log.i(ControllerUtil.class.getName(), e.getMessage(), e);
		}
		// isEmpty is checked first in both tests, so a null ID never reaches isUDIDGeneric.
		if (isEmpty(deviceId) || isUDIDGeneric(deviceId))
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (isEmpty(deviceId) || isUDIDGeneric(deviceId))
			deviceId = generateUDID(context);

		return deviceId;
	}

	public static boolean isEmpty(String str) {
		// Only null and the zero-length string count as empty; a string of spaces does not.
		return ((str == null) || str.equals("")) ? true : false;
	}

	public static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static boolean isUDIDGeneric(String udid) {
		return (udid.equals("000000000000000") || udid.equals("9774d56d682e549c") || udid.equals("358673013795895"));
	}

	private static String generateUDID(Context context) {
		String emulatorUdid = getFileContent(context, EMULATOR_FILENAME, "EMULATOR_UDID");
		if (emulatorUdid == null) {
			StringBuilder randomStr = new StringBuilder(15);
			String generatedString = null;

			// Keeps only the digits of random UUIDs, drawing as many UUIDs as needed until exactly
			// 15 digits are collected. For example, if the first UUID holds 12 digits, the next
			// UUID supplies three more and the inner break stops there.
			while (randomStr.length() < 15) {
				generatedString = (UUID.randomUUID().toString()).replaceAll("\\-", "");
				for (int i = 0; i < generatedString.length(); i++) {
					char ch = generatedString.charAt(i);
					if (Character.isDigit(ch)) {
						randomStr.append(ch);
						if (randomStr.length() == 15) {
							break;
						}
					}
				}
			}

			emulatorUdid = randomStr.toString();
			// A failed save is only logged, so the ID is still returned, but a new one will be
			// generated on the next call.
			try {
				saveToFile(context, EMULATOR_FILENAME, "EMULATOR_UDID", emulatorUdid);
			} catch (Exception e) {
				Log.i(ControllerUtil.class.getName(), e.getMessage(), e);
			}
		}

		return emulatorUdid;
	}

	public static String getFileContent(Context context, String filename, String key) {
		String value = null;
		Properties properties = new Properties();

		FileInputStream in = null;
		try {
			// A missing file yields null without being opened; an existing file that lacks the key
			// also yields null, which the generate methods take as a signal to create a new value.
			if (context.getFileStreamPath(filename).exists()) {
				try {
					in = context.openFileInput(filename);
					properties.load(in);
					value = properties.getProperty(key);
				} catch (Exception e) {
					// an unreadable file is treated as having no value
				} finally {
					// An IOException from close is caught by the outer handler and logged; the
					// value already read is still returned.
					if (in != null) {
						in.close();
					}
				}
			}
		} catch (IOException e) {
			Log.i(ControllerUtil.class.getName(), e.getMessage(), e);
		}
		return value;
	}

	/**
	 * save values to property file persistent keys and values after the application is restarted
	 */
	public static void saveToFile(Context context, String filename, String key, String value) throws IOException {
		FileOutputStream out = null;
		FileInputStream in = null;
		Properties properties = new Properties();

		try {
			File propertiesFile = context.getFileStreamPath(filename);
			// The empty file is created first so that openFileInput below does not fail on first
			// use.
			if (!propertiesFile.exists()) {
				propertiesFile.createNewFile();
			}
			in = context.openFileInput(filename);
			properties.load(in);
			// Null or empty values are not stored, but the file is still rewritten with the
			// existing entries.
			if ((value != null) && (value.equals("") == false)) {
				properties.setProperty(key, value);
			}
			// Append mode writes all loaded entries again after the old content; on the next load,
			// a later copy of a key replaces an earlier one, so the newest value wins.
			out = context.openFileOutput(filename, Context.MODE_APPEND);
			properties.store(out, null /* comment */);
		} finally {
			// Each stream is closed separately and close errors are only logged, so an exception
			// from the try body still propagates to the caller.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.i(ControllerUtil.class.getName(), e.getMessage(), e);
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.i(ControllerUtil.class.getName(), e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * The CPU serial is upper-cased with a fixed locale so the result does not depend on the
	 * device language. Entries 6 and 7 are null when the field is not found in meminfo.
	 */
	public static String[] getDeviceSignature(Context context) {
		String[] datArr = new String[9];
		// Getting CPU Serial
		datArr[0] = getCPUSerial(context).toUpperCase(Locale.ENGLISH);
		// Getting Build Display number
		datArr[1] = Build.DISPLAY;
		// Getting device name
		datArr[2] = Build.DEVICE;
		// Getting Fingerprint
		datArr[3] = Build.FINGERPRINT;
		// Getting hardware
		datArr[4] = Build.HARDWARE;
		// Getting build id
		datArr[5] = Build.ID;
		// getting total memory
		datArr[6] = getMemInfoAttr("MemTotal"); // $NON-NLS-1$
		// getting Slab memory
		datArr[7] = getMemInfoAttr("Slab"); // $NON-NLS-1$
		// getting OS version number
		datArr[8] = System.getProperty("os.version"); // $NON-NLS-1$

		return datArr;
	}

	private static String getCPUSerial(Context context) {

		// for emulators a generated number is returned

		String[] sCommand = { "/system/bin/cat", "/proc/cpuinfo" }; // $NON-NLS-1$ $NON-NLS-2$
		ProcessBuilder builder = null;
		Process process = null;
		InputStream procFs = null;
		String resultsFromProc = "";

		try {
			builder = new ProcessBuilder(sCommand);
			process = builder.start();
			procFs = process.getInputStream();
			byte[] byteArray = new byte[1024];

			int read;
			while ((read = procFs.read(byteArray)) != -1) {
				resultsFromProc = resultsFromProc + new String(byteArray, 0, read);
			}

		} catch (IOException e) {
			Log.i(ControllerUtil.class.getName(), e.getMessage(), e);
		} finally {
			if (procFs != null) {
				try {
					procFs.close();
				} catch (IOException e) {
					Log.i(ControllerUtil.class.getName(), e.getMessage(), e);
				}
			}
		}

		String resultCPUSerial = null;
		// If several lines start with Serial, the last one wins; a line with no colon is taken
		// whole. Example: "Serial : 00ab12" gives "00ab12".
		for (String str : resultsFromProc.split(System.getProperty("line.separator"))) { // $NON-NLS-1$
			if (str.startsWith("Serial")) { // $NON-NLS-1$
				String[] tmp = str.split(":"); // $NON-NLS-1$
				if (tmp.length > 1) {
					resultCPUSerial = tmp[1].trim();
				} else {
					resultCPUSerial = tmp[0];
				}

			}
		}
		// An empty serial, or the one fixed value checked here, is replaced by the stored serial
		// or a newly generated one.
		if (isEmpty(resultCPUSerial) || resultCPUSerial.equals("0000000000000000")) {
			// For Emulators
			resultCPUSerial = generateCPUSerial(context);
		}
		return resultCPUSerial;
	}

	private static String generateCPUSerial(Context context) {
		String emulatorCpu = getFileContent(context, EMULATOR_FILENAME, EMULATOR_CPU);
		if (emulatorCpu == null) {
			// generate CPU serial number
			emulatorCpu = (UUID.randomUUID().toString()).replaceAll("\\-", "").substring(0, 16); // $NON-NLS-1$
			try {
				saveToFile(context, EMULATOR_FILENAME, EMULATOR_CPU, emulatorCpu);
			} catch (Exception e) {
				Log.i(ControllerUtil.class.getName(), e.getMessage(), e);
			}
		}
		return emulatorCpu;
	}

	/**
	 * Returns the trimmed text after the first colon on the first line that starts with att, or
	 * null if no line does. Example: "MemTotal:  3875432 kB" gives "3875432 kB".
	 */
	private static String getMemInfoAttr(String att) {
		String[] sCommand = { "/system/bin/cat", "/proc/meminfo" }; // $NON-NLS-1$ $NON-NLS-2$
		ProcessBuilder builder = null;
		Process process = null;
		InputStream procFs = null;
		String resultsFromProc = ""; // $NON-NLS-1$

		try {
			builder = new ProcessBuilder(sCommand);
			process = builder.start();
			procFs = process.getInputStream();
			byte[] byteArray = new byte[1024];

			int read;
			while ((read = procFs.read(byteArray)) != -1) {
				resultsFromProc = resultsFromProc + new String(byteArray, 0, read);
			}

		} catch (IOException e) {
			Log.i(ControllerUtil.class.getName(), e.getMessage(), e);
		} finally {
			if (procFs != null) {
				try {
					procFs.close();
				} catch (IOException e) {
					Log.i(ControllerUtil.class.getName(), e.getMessage(), e);
				}
			}
		}

		String resultAtts = null;
		for (String str : resultsFromProc.split(System.getProperty("line.separator"))) { // $NON-NLS-1$
			if (str.startsWith(att)) {
				String[] tmp = str.split(":"); // $NON-NLS-1$
				if (tmp.length > 1) {
					resultAtts = tmp[1].trim();
				} else {
					resultAtts = tmp[0];
				}
				break;
			}
		}

		return resultAtts;
	}

	/**
	 * Empty entries are skipped among all but the last, which is always appended quoted and
	 * without a trailing comma. Example: {"A", "", "B"} gives "A","B".
	 */
	public static String getDeviceSignaturesAsCsv(String[] deviceSignature) {
		String deviceSignatureAsCsv = "";
		int i = 0;
		while (i < (deviceSignature.length - 1)) {
			if (!isEmpty(deviceSignature[i])) {
				deviceSignatureAsCsv += quoteString(deviceSignature[i]) + ",";
			}
			i++;
		}
		deviceSignatureAsCsv += quoteString(deviceSignature[i]);
		return deviceSignatureAsCsv;
	}

	private static String quoteString(String str) {
		// Wraps the value in double quotes without escaping quotes or commas inside it.
		return "\"" + str + "\"";
	}

	/**
	 * Returns the name of the first account of type com.google, or null when there is none or
	 * access is refused with SecurityException.
	 */
	public static String getDevicePersonalizeName(Context context) {
		String strPerson = null;

		try {
			AccountManager accMngr = AccountManager.get(context);
			Account[] accs = accMngr.getAccountsByType("com.google"); // $NON-NLS-1$
			if (accs.length > 0) {
				strPerson = accs[0].name;
			}
		} catch (SecurityException e) {
			Log.i(ControllerUtil.class.getName(), e.getMessage(), e);
		}
		return strPerson;
	}

}
