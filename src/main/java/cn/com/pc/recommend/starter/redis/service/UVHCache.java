/*
 * Caches a user's history, a map from content type to a set of item ids, in Redis as one JSON
 * string keyed by site and user id, with a 30-minute expiry. put writes it, get reads it back (an
 * empty map when the key is absent or expired), delete removes one user's entry and deleteAll
 * removes every key starting with UVH.
 */
package cn.com.pc.recommend.starter.redis.service;

import cn.com.pc.recommend.starter.parent.common.ContentType;
import cn.com.pc.recommend.starter.parent.common.util.JsonUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.common.collect.Maps;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

@Component
//uv --> historical  数据缓存   历史缓存json字符串存储
public class UVHCache {

    private static final Logger log = LoggerFactory.getLogger(UVHCache.class);

    private String keyTemplete = "UVH:%s:%s";

    @Resource
    private RedisTemplate<String,String> redisTemplate;

    public Boolean put(String site, String userId, Map<ContentType,Set<String>> map){
        // A null map returns false and writes nothing; an empty map is still stored.
        if(null == map){
            return false;
        }
        String key = String.format(keyTemplete, site, userId);
        // Each put overwrites the value and restarts the 30-minute expiry.
        int ttl = 30;
        String value = JsonUtils.obj2String(map);
        redisTemplate.opsForValue().set(key, value,ttl, TimeUnit.MINUTES);
        return true;
    }

    public Map<ContentType,Set<String>>  get(String site, String userId){
        String key = String.format(keyTemplete, site, userId);
        String value = redisTemplate.opsForValue().get(key);
        // A missing or expired key yields a new empty mutable map rather than null.
        if(null == value){
            return Maps.newHashMap();
        }
        return JsonUtils.jsonToObj(value, new TypeReference<Map<ContentType,Set<String>>>() {
        });
    }

    public void delete(String site, String userId){
        String key = String.format(keyTemplete, site, userId);
        redisTemplate.delete(key);
    }


    //清理所有UVH开头的key
    public void deleteAll() {
        // The pattern also matches the "UVH::" keys of the list-based cache, so both caches are
        // cleared.
        Set<String> keys = redisTemplate.keys("UVH*");
        if (keys != null) {
            for (String key : keys) {
                redisTemplate.delete(key);
            }
        }
    }

}
