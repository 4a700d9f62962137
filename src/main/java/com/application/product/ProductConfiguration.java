/*
 * Groups fixed product identifiers as interface constants: the bundle id, the API host and client,
 * and the content provider authority.
 */
package com.application.product;

public class ProductConfiguration
{
    public interface PackageName
    {
        String BundleId = "com.example.app";
    }

    public interface API
    {
        /**
         * Read once from the api.host system property when the interface is initialized; the
         * built-in host is used when the property is unset.
         */
        String API_HOST = System.getProperty("api.host", "https://app.example");
        String API_CLIENT = "";
    }

    public interface ApplicationDB
    {
        String AUTHORITY = "com.application.sqlite.app.ApplicationDB";
    }

}
