package com.kd.common.unit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.exceptions.JedisDataException;

public class JedisUtilTest {

    /**
     * The key "JedisUtilTest-other" uses a dash, so it does not match P + "*" and proves that keys
     * filters by the pattern.
     */
    private static final String P = "JedisUtilTest:";

    private final JedisUtil redis = new JedisUtil("127.0.0.1", 6379, 9, 10000, null);

    @After
    public void cleanUp() {
        for (String key : redis.keys(P + "*")) {
            redis.del(key);
        }
    }

    private long ttl(String key) {
        // initRedis hands out a raw Jedis. It is closed in finally so the connection goes back
        // even if ttl throws.
        Jedis jedis = redis.initRedis();
        try {
            // TTL is positive only for a key with an expiry, so a result above 0 confirms that the
            // expiry was set.
            return jedis.ttl(key);
        } finally {
            jedis.close();
        }
    }

    @Test
    public void stringsAndKeys() {
        redis.set(P + "a", "1");
        assertEquals("1", redis.get(P + "a"));
        assertTrue(redis.exists(P + "a"));
        redis.set("JedisUtilTest-other", "1");
        assertEquals(Collections.singleton(P + "a"), redis.keys(P + "*"));
        redis.del("JedisUtilTest-other");
        redis.del(P + "a");
        assertFalse(redis.exists(P + "a"));
        assertNull(redis.get(P + "a"));
    }

    @Test
    public void expiryCountersAndRenames() {
        redis.setex(P + "t", "v", 100);
        assertEquals("v", redis.get(P + "t"));
        assertTrue(ttl(P + "t") > 0);
        redis.set(P + "e", "v");
        redis.expire(P + "e", 100);
        assertTrue(ttl(P + "e") > 0);

        // A missing key counts from 0: 0+5 gives 5, then 5-2 gives 3.
        assertEquals(5, redis.incrby(P + "n", 5));
        assertEquals(3, redis.incrby(P + "n", -2));

        redis.set(P + "old", "x");
        // renamenx returns 1 when the target is absent and 0 when it exists. The second call
        // leaves "new" holding "x".
        assertEquals(1, redis.renamenx(P + "old", P + "new"));
        redis.set(P + "old", "y");
        assertEquals(0, redis.renamenx(P + "old", P + "new"));
        assertEquals("x", redis.get(P + "new"));
    }

    @Test
    public void updateRedisMarksOnlyExistingKeys() {
        redis.set(P + "job", "running");
        redis.updateRedis(P + "job");
        // updateRedis overwrites an existing key with "[DONE]" and an expiry of at most 10
        // seconds. A missing key is not created.
        assertEquals("[DONE]", redis.get(P + "job"));
        long ttl = ttl(P + "job");
        assertTrue(ttl > 0 && ttl <= 10);
        redis.updateRedis(P + "missing");
        assertFalse(redis.exists(P + "missing"));
    }

    @Test
    public void sets() {
        assertEquals(3, redis.sadd(P + "s1", "a", "b", "c"));
        redis.sadd(P + "s2", "b");
        assertEquals(1, redis.srem(P + "s1", "c"));
        // s1 is {a,b} after removing c, and minus s2 {b} it leaves {a}. The count 1 and the set
        // are stored at d.
        assertEquals(1, redis.sdiffstore(P + "d", P + "s1", P + "s2"));
        assertEquals(Collections.singleton("a"), redis.smembers(P + "d"));
    }

    @Test
    public void failedCommandGivesBackItsConnection() throws Exception {
        redis.set(P + "str", "v");
        // SADD on a string key makes Redis answer with a type error, which surfaces as
        // JedisDataException.
        assertThrows(JedisDataException.class, () -> redis.sadd(P + "str", "a"));
        // The pool is a private static field, read by reflection. Zero active connections shows
        // that the failed call still returned its connection.
        Field pool = JedisUtil.class.getDeclaredField("pool");
        pool.setAccessible(true);
        assertEquals(0, ((JedisPool) pool.get(null)).getNumActive());
    }
}
