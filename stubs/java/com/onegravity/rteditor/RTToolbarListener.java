// Stand-in for the rich-text editor library (com.onegravity.rteditor): what a toolbar asks of the manager.
package com.onegravity.rteditor;

import com.onegravity.rteditor.effects.Effect;

public interface RTToolbarListener {
	<V> void onEffectSelected(Effect<V> effect, V value);

	void onPickImage();
}
