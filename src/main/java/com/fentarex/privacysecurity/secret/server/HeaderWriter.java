/*
 * EncryptProcessor writes MAGIC and the length fields taken from getSaltLength and getIvLength,
 * then lets writeHeader append its own bytes to the same stream.
 */
package com.fentarex.privacysecurity.secret.server;

import com.fentarex.privacysecurity.secret.SecretInfo;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 描述：头文件结构 版本 盐 IV 原文件路径长度 原文件路径
 */
public abstract interface HeaderWriter {

	public static final byte[] MAGIC = { 19, 89, 9, 8 };

	public abstract int getSaltLength();

	public abstract int getIvLength();

	public abstract int writeHeader(SecretInfo info, OutputStream os) throws IOException;
}
