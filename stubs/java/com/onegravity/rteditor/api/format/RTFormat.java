// Stand-in for the rich-text editor library (com.onegravity.rteditor): the formats the editor's text is read in.
package com.onegravity.rteditor.api.format;

public enum RTFormat {
	SPANNED, HTML
}
