/*
 * Caches the same per-content-type id history as a Redis list instead of JSON. put flattens the
 * map into entries of type name, "#" and id, replaces the list and sets a 30-minute expiry; get
 * splits each entry back into the map. A placeholder entry keeps an empty history stored under its
 * key. delete and deleteAll match the JSON-based cache.
 */
package cn.com.pc.recommend.starter.redis.service;

import cn.com.pc.recommend.starter.parent.common.ContentType;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

@Component
//uv --> historical  数据缓存   历史缓存list存储
public class UVHCache2 {

    private static final Logger log = LoggerFactory.getLogger(UVHCache2.class);

    /**
     * The double-colon separator keeps these keys apart from the JSON cache's keys, e.g. site a
     * and user u give "UVH::a::u".
     */
    private String keyTemplete = "UVH::%s::%s";
    // 占位元素，标记空历史
    private String defaultEmpty = "defaultEmpty#-99999";

    @Resource
    private RedisTemplate<String,String> redisTemplate;

    public Boolean put(String site, String userId, Map<ContentType,Set<String>> map){
        if(null == map){
            return false;
        }
        String key = String.format(keyTemplete, site, userId);
        // A LinkedHashSet keeps the map's iteration order and drops duplicates, e.g. a type named
        // t with ids 1 and 2 becomes "t#1", "t#2".
        Set<String> value = new LinkedHashSet<>();
        map.keySet().forEach(type->{
            Set<String> ids = map.getOrDefault(type, new LinkedHashSet<>());
            for (String s : ids) {
                value.add(type.getName()+"#"+s);
            }
        });
        // Redis keeps no empty lists, so without the placeholder an empty history would leave no
        // key at all.
        if(value.isEmpty()){
            value.add(defaultEmpty);
        }
        int ttl = 30;
        // Deleting first makes the push replace the old history instead of appending to it.
        redisTemplate.delete(key);
        // Each element is pushed onto the head in turn, so the list reads back reversed, e.g.
        // "t#1","t#2" is stored as [t#2, t#1].
        redisTemplate.opsForList().leftPushAll(key, value);
        // The expiry must follow the push: after the delete the key does not exist, and expiring a
        // missing key has no effect.
        redisTemplate.expire(key,ttl, TimeUnit.MINUTES);
        return true;
    }

    public Map<ContentType,Set<String>>  get(String site, String userId){
        String key = String.format(keyTemplete, site, userId);
        List<String> range = redisTemplate.opsForList().range(key, 0, -1);
        Map<ContentType,Set<String>> result = new HashMap<>();
        if(null == range || range.isEmpty()){
            return result;
        }
        for (String s : range) {
            // The text before the first "#" is the type name and the text after it is the id.
            String[] split = s.split("#");
            ContentType type = ContentType.getSourceByName(split[0]);
            Set<String> ids = result.getOrDefault(type, new LinkedHashSet<>());
            // The placeholder is skipped before anything is put, so a stored empty history reads
            // back as an empty map.
            if(s.equals(defaultEmpty)){
                continue;
            }
            ids.add(split[1]);
            // The put is needed because a set from getOrDefault is not in the map yet.
            result.put(type,ids);
        }
        return result;
    }

    public void delete(String site, String userId){
        String key = String.format(keyTemplete, site, userId);
        redisTemplate.delete(key);
    }


    //清理所有UVH开头的key
    public void deleteAll() {
        Set<String> keys = redisTemplate.keys("UVH*");
        if (keys != null) {
            for (String key : keys) {
                redisTemplate.delete(key);
            }
        }
    }

}
