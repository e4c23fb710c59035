package com.welromex.content.object;

import java.util.List;

/**
 * The API's answer to the list of service packages.
 */
public class PackageServicesResponse {
    public boolean success;
    public List<PackageServices> data;
}
