/*
 * Name and URL of one attachment sent with a confirmation request.
 */
package com.calnelor.bigproject.in.client.model;

import lombok.Data;

@Data
public class Attach {

    private String name;

    private String url;
}
