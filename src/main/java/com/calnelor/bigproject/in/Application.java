/*
 * Starts the Spring Boot application and scans every package under com.calnelor, so library
 * components such as RedisUtils are picked up too.
 */
package com.calnelor.bigproject.in;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication(scanBasePackages = "com.calnelor")
public class Application {

    public static void main(String[] args) {
        SpringApplication.run(Application.class, args);
    }
}
