/*
 * Integration tests that run against the Redis behind the example application and inspect raw keys
 * through the string RedisTemplate. UVHCache keeps one JSON value under UVH:site:user with an
 * expiry of at most 1800 seconds. UVHCache2 keeps a list of type#id entries under UVH::site::user.
 * The tests share one fixed history map, and their distinct site names keep their keys apart.
 */
package cn.com.pc.recommend.starter.redis.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.pc.recommend.starter.parent.common.ContentType;
import cn.com.pc.recommend.starter.parent.common.util.JsonUtils;
import cn.com.pc.recommend.starter.redis.example.ExampleApplication;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.RedisTemplate;

@SpringBootTest(classes = ExampleApplication.class)
class UVHCacheTest {

    private final Map<ContentType,Set<String>> history = Map.of(
            ContentType.ARTICLE, Set.of("1", "2"), ContentType.VIDEO, Set.of("3"));

    @Resource
    private UVHCache cache;

    @Resource
    private UVHCache2 cache2;

    @Resource
    private RedisTemplate<String,String> redisTemplate;

    @Test
    void cacheKeepsHistoryAsJson() {
        assertTrue(cache.put("t1", "u1", history));
        assertEquals(history, cache.get("t1", "u1"));
        // The stored text must equal JsonUtils' serialization of the same map, so any change to
        // the value format breaks this check.
        assertEquals(JsonUtils.obj2String(history), redisTemplate.opsForValue().get("UVH:t1:u1"));
        long ttl = redisTemplate.getExpire("UVH:t1:u1");
        // A positive TTL shows that put set an expiry; Redis reports -1 for a key without one and
        // -2 for a missing key.
        assertTrue(ttl > 0 && ttl <= 1800);
        assertFalse(cache.put("t1", "u2", null));
        assertTrue(cache.get("t1", "u2").isEmpty());
        cache.delete("t1", "u1");
        assertTrue(cache.get("t1", "u1").isEmpty());
    }

    @Test
    void cache2KeepsHistoryAsList() {
        assertTrue(cache2.put("t2", "u1", history));
        assertEquals(history, cache2.get("t2", "u1"));
        assertEquals(Set.of("article#1", "article#2", "video#3"),
                Set.copyOf(redisTemplate.opsForList().range("UVH::t2::u1", 0, -1)));
        // A second put for the same user replaces the list rather than appending to it, so only
        // video#4 remains.
        assertTrue(cache2.put("t2", "u1", Map.of(ContentType.VIDEO, Set.of("4"))));
        assertEquals(Map.of(ContentType.VIDEO, Set.of("4")), cache2.get("t2", "u1"));
        assertTrue(cache2.put("t2", "u2", Map.of()));
        // An empty map is stored as a single placeholder entry, and get turns that back into an
        // empty map.
        assertEquals(List.of("defaultEmpty#-99999"), redisTemplate.opsForList().range("UVH::t2::u2", 0, -1));
        assertTrue(cache2.get("t2", "u2").isEmpty());
        cache2.delete("t2", "u2");
        assertFalse(cache2.put("t2", "u3", null));
        cache2.delete("t2", "u1");
        assertTrue(cache2.get("t2", "u1").isEmpty());
    }

    @Test
    void deleteAllOfEachCacheRemovesEveryUVHKey() {
        for (Runnable deleteAll : List.<Runnable>of(cache::deleteAll, cache2::deleteAll)) {
            cache.put("t3", "u1", history);
            cache2.put("t3", "u1", history);
            deleteAll.run();
            // The pattern UVH* matches both key formats, so each deleteAll must clear entries
            // written by either cache.
            assertEquals(Set.of(), redisTemplate.keys("UVH*"));
            assertTrue(cache.get("t3", "u1").isEmpty());
            assertTrue(cache2.get("t3", "u1").isEmpty());
        }
    }

}
