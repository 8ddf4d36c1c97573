/*
 * Wraps single Redis commands over a connection pool held in a static field that every instance
 * shares. Each command method borrows a connection from initRedis, runs one call, and closes the
 * connection in a finally block so it goes back to the pool even on error. The pool is built on
 * the first initRedis call from that instance's host, port, timeout, password and db. Later
 * instances reuse the same pool whatever settings they hold.
 */
package com.kd.common.unit.util;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

public class JedisUtil {

	private static Logger log = LoggerFactory.getLogger(JedisUtil.class);

	/**
	 * These defaults are replaced by the arguments of the only constructor.
	 */
	private String host="127.0.0.1";
    private int port=6379;
    private int timeout=10000;
	private String password="";
	private int db=0;

	public JedisUtil(String host, int port, int db, int timeout, String password) {
		this.host = host;
		this.port = port;
		this.db = db;
		this.timeout = timeout;
		this.password = password;
	}

	private static JedisPool pool = null;

	public  void set(String key, String value) {
		Jedis jedis=initRedis();
		try {
			jedis.set(key, value);
			log.debug("当前Redis中记录数："+jedis.dbSize());
		} finally {
			jedis.close();
		}
	}

	public  void setex(String key, String value, int seconds) {
		Jedis jedis=initRedis();
		try {
			// Jedis takes the expiry before the value, the reverse of this method's parameter
			// order.
			jedis.setex(key, seconds, value);
			log.debug("当前Redis中记录数："+jedis.dbSize());
		} finally {
			jedis.close();
		}
	}
	public  int incrby(String key,int step) {
		int ret=0;
		Jedis jedis=initRedis();
		try {
			Long _ret=jedis.incrBy(key, step);
			// Narrowing to int wraps large counters: 2147483648 becomes -2147483648.
			ret=_ret.intValue();
		} finally {
			jedis.close();
		}
		return ret;
	}

	public void expire(String key, int seconds) {
		Jedis jedis=initRedis();
		try {
			jedis.expire(key, seconds);
		} finally {
			jedis.close();
		}
	}

	public int srem(String key, String members) {
		int ret=0;
		Jedis jedis=initRedis();
		try {
			Long _ret=jedis.srem(key, members);
			ret=_ret.intValue();
		} finally {
			jedis.close();
		}
		return ret;
	}

	public Set<String> smembers(String key) {
		Set<String> ret= null;
		Jedis jedis=initRedis();
		try {
			ret=jedis.smembers(key);
		} finally {
			jedis.close();
		}
		return ret;
	}



	public boolean exists(String key) {
		boolean ret = false;
		Jedis jedis=initRedis();
		try {
			ret=jedis.exists(key);
		} finally {
			jedis.close();
		}
		return ret;
	}

	public String get(String key) {
		Jedis jedis=initRedis();
		try {
			return jedis.get(key);
		} finally {
			jedis.close();
		}
	}

	public Set<String> keys(String pattern) {
		Jedis jedis=initRedis();
		try {
			return jedis.keys(pattern);
		} finally {
			jedis.close();
		}
	}

	public int sadd(String key, String... members) {
		int ret=0;
		Jedis jedis=initRedis();
		try {
			// Returns how many members were new: adding "a", "a", "b" to an empty set returns 2.
			Long _ret=jedis.sadd(key, members);
			ret=_ret.intValue();
		} finally {
			jedis.close();
		}
		return ret;
	}

	public int sdiffstore(String dstkey, String key1, String key2) {
		int ret=0;
		Jedis jedis=initRedis();
		try {
			// Stores the members of key1 that are not in key2 under dstkey and returns the size of
			// that set.
			Long _ret=jedis.sdiffstore(dstkey, key1, key2);
			ret=_ret.intValue();
		} finally {
			jedis.close();
		}
		return ret;
	}

	public void del(String key) {
		Jedis jedis=initRedis();
		try {
			jedis.del(key);
		} finally {
			jedis.close();
		}
	}

	public int renamenx(String oldkey, String newkey) {
		int ret=0;
		Jedis jedis=initRedis();
		try {
			// Returns 1 when the key was renamed, and 0 when newkey already exists.
			Long _ret= jedis.renamenx(oldkey, newkey);
			ret=_ret.intValue();
		} finally {
			jedis.close();
		}
		return ret;
	}

	/**
	 * The pool is created under the class lock, so instances used at once still share one pool.
	 */
	public synchronized  Jedis initRedis(){
		// Callers own the returned connection and must close it to give it back to the pool.
		synchronized (JedisUtil.class) {
			if(pool==null){
				log.debug("....................Redis初始化连接池：{}....................... "+host+":"+port);
				pool = new JedisPool(new JedisPoolConfig(), host, port, timeout, password, db);
			}
		}
		log.debug("当前工作Redis连接数："+pool.getNumActive()+"; ");
		return pool.getResource();
	}

	public void updateRedis(String key){
		if(exists(key)){
			// Overwrites an existing key with "[DONE]" and a 10-second expiry; a missing key stays
			// absent.
			setex(key, "[DONE]", 10);
		}
	}
}
