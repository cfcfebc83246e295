/*
 * Callbacks the input panel raises for keyboard hide and show, taps on the text field and the
 * face, image, topic, mention and article buttons, and sending the entered text.
 */
package com.cyraro.weixiao30.view.face;

import android.widget.EditText;

public interface BiaoQingRootListener {
	public abstract void onkeyBoardHideOne();

	public abstract void onkeyBoardHideTwo();

	public abstract void onkeyBoardShow(int keyboardHeight);

	public abstract void onInputTextClick(EditText tx_emotionEditText);

	public abstract void onSendButtonClick(String text);

	public abstract void onFaceImageClick();

	public abstract void onChooseImageClick();

	public abstract void onChooseTopicClick();

	public abstract void onChooseAtClick();

	public abstract void onToArticleClick();
}
