/*
 * Constructing one sends the new object, carrying its payAlias, to MyGame.myhandler as a message
 * with what 0.
 */
package obj;

import android.os.Message;

import entrance.MyGame;

public class BuyNews {
	public String payAlias = "";

	public BuyNews(String payalias) {
		this.payAlias = payalias;

		Message msg = new Message();
		msg.what = 0;

		msg.obj = BuyNews.this;

		MyGame.myhandler.sendMessage(msg);

	}

	public void success() {
	}

	public void failure(int code) {

	}

}
