package com.fentarex.privacysecurity.secret;

public final class FileHeader {

    public int size;        //header size
    public int version;     //version
    public int flags;       //flags
    public String name;     //file name
    public byte[] data;     //data bind in header
}
