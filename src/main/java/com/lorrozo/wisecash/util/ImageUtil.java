/*
 * Loads a user picture into an ImageView. It either decodes an inline Base64 string or starts an
 * async DownloadImage for an http URL.
 */
package com.lorrozo.wisecash.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import com.lorrozo.wisecash.async.DownloadImage;

import org.apache.commons.lang.StringUtils;

public class ImageUtil {

	private Context context;

	public ImageUtil(Context context) {
		this.context = context;
	}
	public void carregarImagemDoUsuario(String imagem, ImageView imageViewUsuario) {
		if (imageViewUsuario == null) {
			return;
		}
		try {
			// Nothing happens without network, with an empty string, or when the value names an
			// assets/ path. Any exception is swallowed and the view is left as it was.
			if (AndroidUtil.isNetworkAvaliable(this.context) && StringUtils.isNotEmpty(imagem) && !imagem.contains("assets/")) {
				if (!imagem.contains("http")) {//sem url, a imagem vem em base64; com url, baixar via async
					// Decodes the text after the first comma, which strips a data-URI style
					// prefix. Without a comma, indexOf gives -1 and the whole string is decoded.
					byte[] decodedString = Base64.decode(imagem.substring(imagem.indexOf(",") + 1), Base64.DEFAULT);
					Bitmap mBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
					imageViewUsuario.setImageBitmap(mBitmap);
				} else {
					new DownloadImage(imageViewUsuario).execute(imagem);
				}
			}
		} catch (Exception ignored) {}
	}


}
