/*
 * Reads the header of the file at the given path and keeps its data converted to an int, leaving 0
 * when the header is missing or its data is not exactly four bytes.
 */
package com.fentarex.privacysecurity.secret.header;

import com.fentarex.privacysecurity.secret.ByteConverter;
import com.fentarex.privacysecurity.secret.FileHeader;
import com.fentarex.privacysecurity.secret.FileHeaderReader;

public final class HeaderReader {

	private int value;

	public HeaderReader(String encryptPath) {
		FileHeader header = FileHeaderReader.read(encryptPath);
		if ((header == null) || (header.data == null) || (header.data.length != 4)) {
			return;
		}
		value = ByteConverter.toInt(header.data);
	}

	public final int getValue() {
		return value;
	}
}
