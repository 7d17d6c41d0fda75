/*
 * Byte-length filter that counts ASCII chars as one byte and any other char as two.
 */
package com.syrarel.acommon.ui.widget;

public class GBKByteLengthFilter extends ByteLengthFilter
{
    public GBKByteLengthFilter(int maxBytes)
    {
        super(maxBytes);
    }

    @Override
    protected int getByteCount(char sChar)
    {
        return sChar < 128 ? 1 : 2;
    }
}
