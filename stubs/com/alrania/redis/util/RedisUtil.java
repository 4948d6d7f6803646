// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.redis.util;

import org.springframework.stereotype.Component;

/** Injected by the request filter and never called: an empty bean, no Redis server. */
@Component
public class RedisUtil {
}
