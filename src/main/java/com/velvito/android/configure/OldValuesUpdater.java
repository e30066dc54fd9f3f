/*
 * Moves values from a legacy XML config file into the "main" shared preferences once. migrate
 * builds the DOM parser and, only when the file exists and the "update_seg" flag is unset, calls
 * migrateOldValues. That method parses the file, finds the first "configure" element and runs
 * applyValues once per value type, each with its own PrefWriter. The flag is committed only after
 * all five types are written, and the file is deleted only on success. A pass that throws
 * therefore leaves both the flag and the file in place, so a later migrate call tries again.
 */
package com.velvito.android.configure;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.velvito.android.utils.FileUtils;

import app.download.BooleanPrefWriter;
import app.download.FloatPrefWriter;
import app.download.IconLog;
import app.download.IntPrefWriter;
import app.download.LongPrefWriter;
import app.download.PrefWriter;
import app.download.StringPrefWriter;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class OldValuesUpdater {
	private File configFile;
	/**
	 * Assigned only inside the file-exists branch of migrate, before migrateOldValues and
	 * applyValues read it.
	 */
	private SharedPreferences prefs;
	private DocumentBuilder documentBuilder;

	/**
	 * Copies the values of the legacy configure XML file into shared
	 * preferences and deletes the file once that succeeded.
	 */
	public void migrate(Context context) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			documentBuilder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e1) {
			return;
		}
		// Mode 0 is Context.MODE_PRIVATE. A newly built File is never null, so exists() alone
		// decides whether migration runs.
		configFile = new File(context.getDir("configure", 0), "main.xml");
		if (configFile != null && configFile.exists()) {
			prefs = context.getSharedPreferences("main", 0);
			if (!prefs.getBoolean("update_seg", false)) {
				if (migrateOldValues()) {
					configFile.delete();
				}
			}
		}
	}

	private boolean migrateOldValues() {
		InputStream fis = null;
		boolean success = true;
		try {
			fis = openConfigStream();
			Document doc = parseDocument(fis);

			// With no configure element, item(0) yields null, so the first applyValues call throws
			// NullPointerException and the catch turns the pass into false.
			Element rootElement = getConfigureElement(doc);

			// Order is string, integer, bool, long, float. Each call commits its own editor, so
			// types written before a later exception stay saved even though the method returns
			// false.
			applyValues(rootElement, OldValuesUpdater$Type.STRING, new StringPrefWriter(null));
			applyValues(rootElement, OldValuesUpdater$Type.INTEGER, new IntPrefWriter(null));
			applyValues(rootElement, OldValuesUpdater$Type.BOOL, new BooleanPrefWriter(null));
			applyValues(rootElement, OldValuesUpdater$Type.LONG, new LongPrefWriter(null));
			applyValues(rootElement, OldValuesUpdater$Type.FLOAT, new FloatPrefWriter(null));

			SharedPreferences.Editor editor = prefs.edit();

			editor.putBoolean("update_seg", true);

			editor.commit();
		} catch (Exception e) {
			success = false;
			IconLog.warn("test_pool", Log.getStackTraceString(e));
		} finally {
			// Runs whether or not parsing succeeded; fis is still null when opening the file
			// itself threw.
			FileUtils.closeQuietly((Closeable) fis);
		}
		return success;
	}

	/**
	 * Writes every element of one type through a single editor and commits once at the end. A null
	 * or empty list returns without touching prefs. Exceptions from writeValue are dropped per
	 * item: of three integer entries where the second throws, the first and third are still
	 * committed.
	 */
	private void applyValues(Element parent, OldValuesUpdater$Type type, PrefWriter writer) {
		NodeList list = getElementsByType(parent, type);
		if (list == null) {
			return;
		}
		int numberOfItems = list.getLength();
		if (numberOfItems <= 0) {
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		for (int i = 0; i < numberOfItems; i++) {
			Element child = (Element) list.item(i);
			if (child == null) {
				continue;
			}
			String key = child.getAttribute("key");
			String value = child.getAttribute("value");
			if (key == null) {
				continue;
			}
			try {
				writer.writeValue(key, value, editor);
			} catch (Exception e) {
			}
		}
		editor.commit();
	}

	/**
	 * getElementsByTagName matches descendants at any depth in document order, not only direct
	 * children.
	 */
	private NodeList getElementsByType(Element parent, OldValuesUpdater$Type type) {
		return parent.getElementsByTagName(type.tagName);
	}

	private Document parseDocument(InputStream configInput) throws IOException,
			SAXException {
		return documentBuilder.parse(configInput);
	}

	private InputStream openConfigStream() throws FileNotFoundException {
		InputStream fis = new FileInputStream(configFile);
		return fis;
	}

	private Element getConfigureElement(Document doc) {
		// Only the first configure element is used; later ones are ignored.
		NodeList nodes = doc.getElementsByTagName("configure");
		Element rootElement = (Element) nodes.item(0);
		return rootElement;
	}
}
