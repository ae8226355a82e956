/*
 * Wraps a bitmap held only by a weak reference and backed by a PNG temp file, so memory can be
 * reclaimed and the image reloaded from disk on demand. setBitmap writes the temp file, and
 * getResource decodes it again once the reference is cleared or recycled. The static helpers
 * decode images at reduced size. getProperScale picks a power-of-two sample size from the encoded
 * bounds, and fromData and fromStream decode with a sample size and then scale to exact bounds.
 */
package com.raltaria.creator.stickdraw.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.raltaria.creator.stickdraw.graphics.io.ISerializable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;



public class Image implements GraphicItem, ISerializable
{
    private static final long serialVersionUID = 4618763999309271396L;


    private WeakReference<Bitmap> bitmapRef = null;
    private int id;
    private File tempFile = null;

    


    public static Bitmap fromData(final byte[] data, final int scale, final int widthBound, final int heightBound)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();

        // inSampleSize subsamples while decoding; BitmapFactory rounds it down to a power of two.
        options.inSampleSize = scale;

        Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // The result is stretched to exactly widthBound by heightBound, so the aspect ratio is
        // kept only if the bounds keep it.
        Bitmap temp = Bitmap.createScaledBitmap(decoded, widthBound, heightBound, false);

        // createScaledBitmap hands back the source itself when the size already matches
        if (temp != decoded)
        {
            decoded.recycle();
        }

        return temp;
    }


    public static Bitmap fromStream(InputStream inputStream, final int scale, final int widthBound, final int heightBound)
    {
        if (!(inputStream instanceof BufferedInputStream))
        {
            inputStream = new BufferedInputStream(inputStream);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inSampleSize = scale;

        Bitmap decoded = BitmapFactory.decodeStream(inputStream, null, options);
        Bitmap temp = Bitmap.createScaledBitmap(decoded, widthBound, heightBound, false);

        // createScaledBitmap hands back the source itself when the size already matches
        if (temp != decoded)
        {
            decoded.recycle();
        }

        return temp;
    }


    /**
     * Only the bounds are read, and the stream is closed, so decoding the pixels afterwards needs
     * a fresh stream.
     */
    public static int getProperScale(final InputStream inputStream, final int reqWidth, final int reqHeight) throws IOException
    {
        InputStream stream = inputStream;

        try
        {
            if (!(stream instanceof BufferedInputStream))
            {
                stream = new BufferedInputStream(stream);
            }

            final BitmapFactory.Options options = new BitmapFactory.Options();


            // Fills outWidth and outHeight without decoding any pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, options);


            int scale = 1;

            final int halfReqWidth = reqWidth / 2, halfReqHeight = reqHeight / 2;

            // An image no larger than the request keeps scale 1. For 4000 x 3000 with a 1000 x 800
            // request, maximum is 500. Halving gives 2000 x 1500 (scale 2), then 1000 x 750 (scale
            // 4), and stops because 375 is below 500, so the scale is 4.
            if (options.outWidth > reqWidth || options.outHeight > reqHeight)
            {
                int outWidth = options.outWidth, outHeight = options.outHeight;
                final int maximum = halfReqWidth > halfReqHeight ? halfReqWidth : halfReqHeight;

                // Double the sample size while the halved size still reaches the larger half bound
                while (outWidth / 2 >= maximum && outHeight / 2 >= maximum)
                {
                    outWidth = outWidth / 2;
                    outHeight = outHeight / 2;

                    scale <<= 1;
                }
            }

            return scale;
        }

        finally
        {
            // Closing the buffered wrapper closes the caller's stream as well.
            stream.close();
        }
    }


    /**
     * Same calculation as the stream version, over a byte array, with nothing to close.
     */
    public static int getProperScale(final byte[] inputArray, final int reqWidth, final int reqHeight)
    {
        final BitmapFactory.Options options = new BitmapFactory.Options();


        options.inJustDecodeBounds = true;

        BitmapFactory.decodeByteArray(inputArray, 0, inputArray.length, options);


        int scale = 1;

        final int halfReqWidth = reqWidth / 2, halfReqHeight = reqHeight / 2;

        if (options.outWidth > reqWidth || options.outHeight > reqHeight)
        {
            int outWidth = options.outWidth, outHeight = options.outHeight;
            final int maximum = halfReqWidth > halfReqHeight ? halfReqWidth : halfReqHeight;

            // Double the sample size while the halved size still reaches the larger half bound
            while (outWidth / 2 >= maximum && outHeight / 2 >= maximum)
            {
                outWidth = outWidth / 2;
                outHeight = outHeight / 2;

                scale <<= 1;
            }
        }

        return scale;
    }



    /**
     * Recycles the bitmap if it is still reachable but keeps the temp file, so getResource can
     * decode it again.
     */
    public void clear()
    {
        if (this.bitmapRef != null)
        {
            if (this.bitmapRef.get() != null)
            {
                this.bitmapRef.get().recycle();
            }
        }
    }

    @Override
    public int getId()
    {
        return this.id;
    }


    /**
     * Decodes the temp file afresh with the caller's options, such as a sample size, without
     * touching the cached bitmap. The temp file must already be set.
     */
    public Bitmap getPreview(final BitmapFactory.Options options)
    {
        return BitmapFactory.decodeFile(this.tempFile.getAbsolutePath(), options);
    }

    // Reloads the bitmap from the temp file once the weak reference is gone or recycled
    @Override
    public Object getResource()
    {

        if (this.bitmapRef == null || this.bitmapRef.get() == null || this.bitmapRef.get().isRecycled())
        {
            // If decoding fails, the reference holds null and null is returned.
            Bitmap temp = BitmapFactory.decodeFile(this.tempFile.getAbsolutePath());

            this.bitmapRef = new WeakReference<>(temp);
        }

        return ((this.bitmapRef == null) ? null : this.bitmapRef.get());
    }


	public File getTempFile()
	{
		return this.tempFile;
	}

    @Override
    public boolean isEmpty()
    {
        // Returns false whether or not a bitmap or file exists.
        return false;
    }

    @Override
    public void scale(float x, float y)
    {
        // Factors of exactly 1 skip the work. Sizes are truncated: 201 x 100 at 0.5 becomes 100 x
        // 50.
        if (x != 1 || y != 1)
        {
            Bitmap bitmap = (Bitmap)this.getResource();

            if (bitmap != null)
            {
                Bitmap nbitmap = Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth() * x), (int)(bitmap.getHeight() * y), false);

                // The old bitmap is recycled once the scaled one exists; setBitmap then writes the
                // scaled bitmap to a new temp file.
                bitmap.recycle();

                this.setBitmap(nbitmap);
            }
        }
    }


    public void setBitmap(Bitmap bitmap)
    {
        // Recycles the bitmap held until now, so callers must stop using it.
        this.clear();

        if (bitmap == null)
        {
            this.bitmapRef = null;
        }

        else
        {

            // Held weakly: the caller must keep a strong reference, or the bitmap may be dropped
            // and later reloaded from the file.
            this.bitmapRef = new WeakReference<>(bitmap);


            try
            {

                // Each call creates a fresh temp file in the graphics environment's temp
                // directory.
                this.tempFile = File.createTempFile("bmp", ".png", (((GraphicsEnvironment)GraphicsEnvironment.getInstance()).getTempDir()));
                OutputStream os = new BufferedOutputStream(new FileOutputStream(this.tempFile));


                // PNG is lossless, so the quality argument has no effect and a reload matches the
                // bitmap.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);


                os.flush();
                os.close();
            }

            catch (Exception e)
            {
                // Errors are reported, not thrown. The bitmap stays set, but tempFile may point to
                // an older or incomplete file.
                GraphicsEnvironment.reportError(e);
            }
        }
    }

    @Override
    public void setId(int id)
    {
        this.id = id;
    }


	/**
	 * Points the image at an existing file, from which getResource and getPreview decode.
	 */
	public void setTempFile(File tempFile)
	{
		this.tempFile = tempFile;
	}
}
