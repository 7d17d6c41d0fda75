/*
 * Input filter that caps an edit field's content at a byte count, measuring each char with
 * getByteCount, which uses UTF-8 sizes here.
 */
package com.syrarel.acommon.ui.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 按字符串字节长度截取的Filter
 */
public class ByteLengthFilter implements InputFilter
{
    private final int mMaxBytes;

    public ByteLengthFilter(int maxBytes)
    {
        mMaxBytes = maxBytes;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int destStart, int destEnd)
    {

        // 算出原始字符串的字节数
        int srcByteCount = 0;

        char sourceChar;
        // Sums the bytes of the incoming text source[start, end).
        for (int i = start; i < end; i++)
        {
            sourceChar = source.charAt(i);
            srcByteCount += getByteCount(sourceChar);
        }

        // 正在编辑的字符串字节数
        int destByteCount = 0;

        // EditText中存在的字符串的字节数
        for (int destIndex = 0, destLength = dest.length(); destIndex < destLength; ++destIndex)
        {
            // Chars in the range being replaced are skipped, since the new text takes their place.
            if (destIndex >= destStart && destIndex < destEnd)
            {
                continue;
            }
            char destChar = dest.charAt(destIndex);
            destByteCount += getByteCount(destChar);
        }

        //看看还能够剩余多少位置给新输入的字符串
        int remainByteCount = mMaxBytes - destByteCount;

        if (remainByteCount <= 0)
        {
            // Nothing fits, so the typed text is rejected by returning an empty string.
            return "";
        }
        //不小于原字符串字节数，那么保留原字符串
        if (remainByteCount >= srcByteCount)
        {
            // Returning null tells the framework to keep the source unchanged.
            return null;
        }

        for (int i = start; i < end; i++)
        {
            sourceChar = source.charAt(i);
            //剩余的字节数
            remainByteCount -= getByteCount(sourceChar);

            // Example: max 5, field "abc", pasting "xyz": remain goes 2, 1, 0, then -1 at z, so
            // "xy" is kept.
            if (remainByteCount < 0)
            {
                // A pair's high surrogate is cut together with its low one.
                return source.subSequence(start, Character.isLowSurrogate(sourceChar) && i > start ? i - 1 : i);
            }
        }
        return null;
    }

    protected int getByteCount(char sChar)
    {
        // UTF-8 length of a single char: 1 below 128, 2 below 2048, 2 for each half of a
        // surrogate pair (4 for the pair), otherwise 3.
        return sChar < 128 ? 1 : (sChar < 2048 || Character.isSurrogate(sChar) ? 2 : 3);
    }
}
