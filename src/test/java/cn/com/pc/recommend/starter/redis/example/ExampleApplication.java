/*
 * Command-line demo that starts the Spring context and builds a one-entry history from the
 * arguments. It writes that history through each cache, reads it back and prints every result. The
 * try-with-resources closes the context when the demo ends.
 */
package cn.com.pc.recommend.starter.redis.example;

import cn.com.pc.recommend.starter.parent.common.ContentType;
import cn.com.pc.recommend.starter.redis.service.UVHCache;
import cn.com.pc.recommend.starter.redis.service.UVHCache2;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;

@SpringBootApplication
public class ExampleApplication {

    // args: site userId contentTypeName id...
    public static void main(String[] args) {
        try (ConfigurableApplicationContext context = SpringApplication.run(ExampleApplication.class, args)) {
            // Example: the arguments t1 u1 video 3 4 give {VIDEO=[3, 4]}. Set.copyOf drops
            // repeated ids. An unknown type name gives a null key, which Map.of rejects with a
            // NullPointerException.
            Map<ContentType,Set<String>> map = Map.of(ContentType.getSourceByName(args[2]),
                    Set.copyOf(Arrays.asList(args).subList(3, args.length)));
            UVHCache cache = context.getBean(UVHCache.class);
            UVHCache2 cache2 = context.getBean(UVHCache2.class);
            System.out.println("UVHCache put: " + cache.put(args[0], args[1], map));
            System.out.println("UVHCache get: " + cache.get(args[0], args[1]));
            // cache2 gets the same map, so both stores end up holding one history under their own
            // key formats.
            System.out.println("UVHCache2 put: " + cache2.put(args[0], args[1], map));
            System.out.println("UVHCache2 get: " + cache2.get(args[0], args[1]));
        }
    }

}
