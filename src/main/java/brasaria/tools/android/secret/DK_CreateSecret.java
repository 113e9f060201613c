package brasaria.tools.android.secret;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import brasaria.tools.android.logs.Logs;

/**
 * The billing protocol's DES (ECB, PKCS5 padding, UTF-8 text). The cipher text travels as
 * hexadecimal digits, which pass through a form body unchanged. Each call answers null on a
 * failure.
 */
public class DK_CreateSecret {

	private static final String HEX = "0123456789ABCDEF";

	public static String EncryptByDESFromStringKey(String text, String key) {
		try {
			byte[] bytes = getCipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : bytes) {
				// Two upper-case digits per byte, high nibble first. For example byte -1 (0xFF)
				// gives FF, so the text is twice the cipher length.
				builder.append(HEX.charAt((b >> 4) & 0xF)).append(HEX.charAt(b & 0xF));
			}
			return builder.toString();
		} catch (Exception e) {
			Logs.e("info", "EncryptByDESFromStringKey, e == " + e);
			return null;
		}
	}

	public static String DecryptByDESFromStringKey(String text, String key) {
		try {
			// A trailing odd digit is ignored; a non-hex pair throws, and the call returns null.
			byte[] bytes = new byte[text.length() / 2];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
			}
			return new String(getCipher(Cipher.DECRYPT_MODE, key).doFinal(bytes), "UTF-8");
		} catch (Exception e) {
			Logs.e("info", "DecryptByDESFromStringKey, e == " + e);
			return null;
		}
	}

	private static Cipher getCipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// DESKeySpec uses the first 8 bytes of the key; a shorter key throws, and the caller
		// returns null.
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return cipher;
	}
}
