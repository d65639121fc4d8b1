/*
 * Spring configuration that registers both UVH cache classes and a RedisTemplate with string keys
 * and values. It is ordered before Spring Boot's Redis auto-configuration, so this redisTemplate
 * bean exists when that configuration runs.
 */
package cn.com.pc.recommend.starter.redis;

import cn.com.pc.recommend.starter.redis.service.UVHCache;
import cn.com.pc.recommend.starter.redis.service.UVHCache2;

import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;

@Configuration
@AutoConfigureBefore(RedisAutoConfiguration.class)
@Import({UVHCache.class, UVHCache2.class})
public class RedisStarterAutoConfiguration {

    // string keys, so that keys("UVH*") finds them
    @Bean
    public RedisTemplate<String,String> redisTemplate(RedisConnectionFactory redisConnectionFactory) {
        // StringRedisTemplate stores keys and values as UTF-8 text, so the tests can read values
        // and list entries back as plain strings.
        return new StringRedisTemplate(redisConnectionFactory);
    }

}
