/*
 * Declares the nested interfaces d, b, c (which extends d) and a (which extends b), and top-level
 * methods that take a c, an a, no argument, or an id with an optional content type, encoding and
 * stream.
 */
package com.efs.sdk.net.a.a;

import java.io.IOException;
import java.io.InputStream;

import androidx.annotation.Nullable;

public interface f {
   interface d {
      String a();

      int b();
   }

   interface c extends d {
   }

   interface b {
      String a();
   }

   interface a extends b {
      String b();

      String c();

      @Nullable
      byte[] d() throws IOException;
   }

   String b();

   void a(c descriptor);

   void a(a payload);

   void a();

   @Nullable
   InputStream a(String id, @Nullable String contentType, @Nullable String contentEncoding, @Nullable InputStream stream);
}
