// Stand-in for the rich-text editor library (com.onegravity.rteditor): a font choice; the app names the type only.
package com.onegravity.rteditor.fonts;

public class RTTypeface {
}
