package com.raltaria.creator.stickdraw;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.raltaria.creator.stickdraw.graphics.Animation;
import com.raltaria.creator.stickdraw.graphics.FramePainter;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes every frame of the current animation into an animated GIF89a file
 */
public class GifEncoder implements Encoder<File> {

	/** Is encoding flag */
	private volatile boolean encoding = false;

	/** Set by cancel(), checked before each frame */
	private volatile boolean cancelled = false;

	/** LZW state of the frame being written */
	private ByteArrayOutputStream data;
	private int codeSize, nextCode, bitBuffer, bitCount;

	public boolean isEncoding() {
		return encoding;
	}

	public void cancel() {
		cancelled = true;
	}

	public String getConverterName() {
		return "GIF";
	}

	public void encode(File output, Map<String, Object> options, EncodingProgressListener<File> listener) {
		encoding = true;
		cancelled = false;
		Exception error = null;
		try {
			Animation animation = StickDraw.getCurrentAnimation();
			int delay = (Integer) options.get("delay");
			int width = (Integer) options.get("width");
			int height = (Integer) options.get("height");
			listener.onMaxProgress(animation.size());

			OutputStream out = new BufferedOutputStream(new FileOutputStream(output));
			try {
				Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				// Frames are drawn in the animation's own size, stretched to the GIF size
				canvas.scale((float) width / animation.getWidth(), (float) height / animation.getHeight());
				FramePainter painter = new FramePainter();
				int[] argb = new int[width * height];
				byte[] pixels = new byte[argb.length * 3];
				byte[] indexed = new byte[argb.length];

				for (int i = 0; i < animation.size(); i++) {
					if (cancelled) {
						throw new Exception("CANCEL");
					}
					painter.drawFrame(canvas, animation.get(i), null);
					bitmap.getPixels(argb, 0, width, 0, 0, width, height);
					// The quantizer takes 3 bytes per pixel in B, G, R order
					for (int n = 0, k = 0; n < argb.length; n++) {
						pixels[k++] = (byte) argb[n];
						pixels[k++] = (byte) (argb[n] >> 8);
						pixels[k++] = (byte) (argb[n] >> 16);
					}
					ColorQuantizer quantizer = new ColorQuantizer(pixels, pixels.length, 10);
					byte[] palette = quantizer.buildPalette();
					for (int n = 0, k = 0; n < indexed.length; n++, k += 3) {
						indexed[n] = (byte) ColorQuantizer.findClosest(quantizer, pixels[k] & 0xff, pixels[k + 1] & 0xff, pixels[k + 2] & 0xff);
					}
					// Palette entries come as B, G, R; GIF wants R, G, B
					for (int n = 0; n < palette.length; n += 3) {
						byte b = palette[n];
						palette[n] = palette[n + 2];
						palette[n + 2] = b;
					}

					if (i == 0) {
						// Header and logical screen with the first frame's 256 colours as global table
						out.write("GIF89a".getBytes("US-ASCII"));
						writeShort(out, width);
						writeShort(out, height);
						out.write(0xF7);
						out.write(0);
						out.write(0);
						out.write(palette);
						if ((Boolean) options.get("repeat")) {
							// NETSCAPE2.0 application extension, loop count 0 = forever
							out.write(0x21);
							out.write(0xFF);
							out.write(11);
							out.write("NETSCAPE2.0".getBytes("US-ASCII"));
							out.write(3);
							out.write(1);
							writeShort(out, 0);
							out.write(0);
						}
					}

					// Graphic control extension, delay in hundredths of a second
					out.write(0x21);
					out.write(0xF9);
					out.write(4);
					out.write(0);
					writeShort(out, delay / 10);
					out.write(0);
					out.write(0);

					// Image descriptor; later frames carry their own colour table
					out.write(0x2C);
					writeShort(out, 0);
					writeShort(out, 0);
					writeShort(out, width);
					writeShort(out, height);
					if (i == 0) {
						out.write(0);
					} else {
						out.write(0x87);
						out.write(palette);
					}
					writePixels(out, indexed);

					listener.onProgress(i);
				}
				out.write(0x3B);
				bitmap.recycle();
			} finally {
				out.close();
			}
		} catch (Exception e) {
			error = e;
		}
		encoding = false;

		if (error == null) {
			listener.onComplete(output);
		} else {
			output.delete();
			listener.onError(error);
		}
	}

	private static void writeShort(OutputStream out, int value) throws IOException {
		out.write(value & 0xff);
		out.write((value >> 8) & 0xff);
	}

	/** Writes the LZW image data (minimum code size 8) in sub-blocks of at most 255 bytes */
	private void writePixels(OutputStream out, byte[] indexed) throws IOException {
		Map<Integer, Integer> table = new HashMap<Integer, Integer>();
		data = new ByteArrayOutputStream();
		bitBuffer = 0;
		bitCount = 0;
		codeSize = 9;
		nextCode = 258;
		// 256 is the clear code, 257 the end code
		writeCode(256);
		int prefix = indexed[0] & 0xff;
		for (int n = 1; n < indexed.length; n++) {
			int pixel = indexed[n] & 0xff;
			Integer code = table.get((prefix << 8) | pixel);
			if (code != null) {
				prefix = code;
			} else {
				writeCode(prefix);
				if (nextCode < 4096) {
					table.put((prefix << 8) | pixel, nextCode++);
				} else {
					// Table full: start over
					writeCode(256);
					table.clear();
					codeSize = 9;
					nextCode = 258;
				}
				prefix = pixel;
			}
		}
		writeCode(prefix);
		writeCode(257);
		if (bitCount > 0) {
			data.write(bitBuffer);
		}

		out.write(8);
		byte[] bytes = data.toByteArray();
		for (int offset = 0; offset < bytes.length; offset += 255) {
			int length = Math.min(255, bytes.length - offset);
			out.write(length);
			out.write(bytes, offset, length);
		}
		out.write(0);
	}

	private void writeCode(int code) {
		bitBuffer |= code << bitCount;
		bitCount += codeSize;
		while (bitCount >= 8) {
			data.write(bitBuffer & 0xff);
			bitBuffer >>>= 8;
			bitCount -= 8;
		}
		// Codes widen once the table has used up the current size, as the decoder expects
		if (nextCode >= (1 << codeSize) && codeSize < 12) {
			codeSize++;
		}
	}
}
