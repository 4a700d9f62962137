/*
 * Wraps a multipart HTTP entity so that writing its body reports upload progress. writeTo hands
 * the parent a CountingOutputStream, which forwards each write and then gives the listener the
 * running byte total.
 */
package com.application.utils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class AndroidMultipartEntity extends MultipartEntity {

    private final ProgressListener listener;

    public AndroidMultipartEntity(final ProgressListener listener) {
        super();
        this.listener = listener;
    }

    public AndroidMultipartEntity(final HttpMultipartMode mode,final ProgressListener listener) {
        super(mode);
        this.listener = listener;
    }

    public AndroidMultipartEntity(HttpMultipartMode mode,final String boundary, final Charset charset,final ProgressListener listener) {
        super(mode, boundary, charset);
        this.listener = listener;
    }

      public static interface ProgressListener{
        void transferred(long num);
    }

    /**
     * A new counter is made per call, so a second writeTo reports from zero again.
     */
    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        super.writeTo(new CountingOutputStream(outstream, this.listener));
    }

    public static class CountingOutputStream extends FilterOutputStream {

        private final ProgressListener listener;
        private long transferred;

        public CountingOutputStream(final OutputStream out,final ProgressListener listener) {
            super(out);
            this.listener = listener;
            this.transferred = 0;
        }

        /**
         * Forwarding the whole range in one call avoids FilterOutputStream's byte-by-byte default,
         * which would notify the listener once per byte; after 1000 bytes, writing 4096 reports
         * 5096.
         */
        @Override
        public void write(byte[] b,int off, int len) throws IOException {

            out.write(b, off, len);
            this.transferred += len;
           // Called unconditionally, so the listener must not be null.
           this.listener.transferred(this.transferred);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            this.transferred++;
            this.listener.transferred(this.transferred);
        }

    }

}
