/*
 * Collects a header, options and body through chained setters that each return the builder. build
 * then hands the builder itself to the Request constructor, with null as the second argument.
 */
package unnamed;

public final class RequestBuilder {
 public  RequestHeader header;
    public RequestOptions options;
    public RequestBody body;
    /**
     * These static readers let code that holds a builder fetch each part. A part that was never
     * set reads as null.
     */
    public static RequestOptions getOptions(RequestBuilder builder) {
        return builder.options;
    }

    public static RequestBody getBody(RequestBuilder builder) {
        return builder.body;
    }

    public static RequestHeader getHeader(RequestBuilder builder) {
        return builder.header;
    }

    public final RequestBuilder setBody(RequestBody body) {
        this.body = body;
        return this;
    }

    public final RequestBuilder setOptions(RequestOptions options) {
        this.options = options;
        return this;
    }

    public final RequestBuilder setHeader(RequestHeader header) {
        this.header = header;
        return this;
    }

    public final Request build() {
        return new Request(this, null);
    }
}
