/* Stand-in for the host's Glide set-up: Glide's http(s) loads go through the meipai.http.base setting, and a downloaded SVGA clip decodes to the SVGA stand-in's SVGAVideoEntity. */
package com.yy.mobile.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.load.resource.SimpleResource;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.yy.mobile.http.HttpBase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

public final class GlideSetup {

    private GlideSetup() {
    }

    /** Done once, at the host's start. */
    public static void register(Context context) {
        Registry registry = Glide.get(context).getRegistry();
        registry.replace(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
                return new RewritingUrlLoader();
            }

            @Override
            public void teardown() {
            }
        });
        registry.append(InputStream.class, SVGAVideoEntity.class, new SvgaDecoder());
    }

    /** Glide's own http(s) loader, given the URL after the meipai.http.base setting. */
    private static final class RewritingUrlLoader implements ModelLoader<GlideUrl, InputStream> {
        private final HttpGlideUrlLoader http = new HttpGlideUrlLoader();

        @Override
        public LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
            return http.buildLoadData(new GlideUrl(HttpBase.rewrite(model.toStringUrl())), width, height, options);
        }

        @Override
        public boolean handles(GlideUrl model) {
            return true;
        }
    }

    /**
     * An SVGA 2 clip is a zlib-deflated MovieEntity message; its params (field 2) carry the frame
     * rate (field 3) and the frame count (field 4), which is all the stand-in renderer plays.
     */
    private static final class SvgaDecoder implements ResourceDecoder<InputStream, SVGAVideoEntity> {
        @Override
        public boolean handles(InputStream source, Options options) {
            return true;
        }

        @Override
        public Resource<SVGAVideoEntity> decode(InputStream source, int width, int height, Options options) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Only zlib-deflated SVGA 2 data is read here, whereas SVGAPlayer's own parser also
            // opens the older zip form of a clip.
            InflaterInputStream in = new InflaterInputStream(source);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            CodedInputByteBufferNano movie = CodedInputByteBufferNano.newInstance(bytes.toByteArray());
            int fps = 0;
            int frames = 0;
            for (int tag = movie.readTag(); tag != 0; tag = movie.readTag()) {
                if (tag != 18) {
                    movie.skipField(tag);
                    continue;
                }
                int limit = movie.pushLimit(movie.readRawVarint32());
                for (int t = movie.readTag(); t != 0; t = movie.readTag()) {
                    if (t == 24) {
                        fps = movie.readInt32();
                    } else if (t == 32) {
                        frames = movie.readInt32();
                    } else {
                        movie.skipField(t);
                    }
                }
                movie.popLimit(limit);
            }
            // The entity carries only the frame count and frame rate, whereas SVGAPlayer's parser
            // also keeps the clip's sprites, images and audio.
            return new SimpleResource<>(new SVGAVideoEntity(frames, fps));
        }
    }
}
