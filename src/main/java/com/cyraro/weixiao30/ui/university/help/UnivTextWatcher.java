/*
 * Keeps an EditText from starting with whitespace by removing the first character after each
 * change while that character is whitespace.
 */
package com.cyraro.weixiao30.ui.university.help;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 大学输入框：不允许以空格或换行开头（只有空白的标题、评论保持为空）
 */
public class UnivTextWatcher implements TextWatcher {
	private EditText editText;

	public UnivTextWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Removes one character per call. The delete edits the text again, which runs this method
		// again, so a pasted "  a" loses both spaces. The cursor then moves to the start.
		if (s.length() > 0 && Character.isWhitespace(s.charAt(0))) {
			s.delete(0, 1);
			editText.setSelection(0);
		}
	}
}
