/*
 * Holds a named file whose content is kept as bytes, as a string, or as both. getByte prefers the
 * bytes and otherwise encodes the string and keeps the result; memSize measures whichever form is
 * present.
 */
package com.zoho.deluge.v2.core.object;

import com.zoho.deluge.v2.core.object.util.DelugeObject;

public class DelugeFile extends DelugeObject {

    private String name;
    private String contentType;
    private byte[] byteContent;
    private String strContent;

    public DelugeFile(String name, String strContent) {
        this.name = name;
        this.strContent = strContent;
    }

    public DelugeFile(String name, byte[] byteContent) {
        this.name = name;
        this.byteContent = byteContent;
    }

    /**
     * Once the string has been encoded and cached here, a later setContent(String) no longer
     * changes what this returns.
     */
    public byte[] getByte() {
        if (byteContent != null) {
            return byteContent;
        } else if (strContent != null) {
            return byteContent = strContent.getBytes();
        } else {
            return new byte[] {};
        }
    }

    public void setContent (byte[] bytes) {
        this.byteContent = bytes;
    }

    public void setContent (String strContent) {
        this.strContent = strContent;
    }

    public void setContentType (String contentType) {
        this.contentType = contentType;
    }

    public String getContentType () {
        return contentType;
    }

    public String getFileName() {
        return this.name;
    }

    @Override
    public String getTextValue () {
        return this.name;
    }

    @Override
    public Long memSize () {
        if (byteContent != null) {
            return byteContent.length * 8L;
        } else if (strContent != null) {
            // Counts the string's characters, not its encoded bytes, times 8.
            return strContent.length() * 8L;
        }
        return 0L;
    }

    public String getExtension () {
        // report.tar.gz gives gz, a name ending in a dot gives an empty string, and a name with no
        // dot gives null.
        final int last = name.lastIndexOf('.');
        return last>=0? name.substring(last+1): null;
    }
}
