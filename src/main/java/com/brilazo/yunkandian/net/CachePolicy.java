package com.brilazo.yunkandian.net;

/**
 * How CacheHttpClient.fetch may use cached copies; passed as the ordinal.
 */
public enum CachePolicy {
    /** Always from the network, never a cached copy. */
    NO_CACHE
}
