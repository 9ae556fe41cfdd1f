// Stand-in for the feedback service's SDK, which the registries reached here don't serve: its configuration.
package com.uservoice.uservoicesdk;

import java.util.HashMap;
import java.util.Map;

/** Configuration of a feedback session: the site, the user's identity, the forum and what to show. */
public class a_2 {

    final String site;
    int forumId;
    private String identityId;
    private String identityName;
    private String identityEmail;
    private final Map<String, String> customFields = new HashMap<>();
    private boolean a;
    private boolean b;
    private boolean c;
    private boolean d;

    public a_2(String site) {
        this.site = site;
    }

    /** The user's identity: id, name and email. */
    public void a(String id, String name, String email) {
        identityId = id;
        identityName = name;
        identityEmail = email;
    }

    public void a(int forumId) {
        this.forumId = forumId;
    }

    public void a(Map<String, String> customFields) {
        this.customFields.putAll(customFields);
    }

    public void a(boolean value) {
        a = value;
    }

    public void b(boolean value) {
        b = value;
    }

    public void c(boolean value) {
        c = value;
    }

    public void d(boolean value) {
        d = value;
    }

    @Override
    public String toString() {
        return "site=" + site + " id=" + identityId + " name=" + identityName + " email=" + identityEmail
                + " forum=" + forumId + " fields=" + new java.util.TreeMap<>(customFields)
                + " switches=" + a + "," + b + "," + c + "," + d;
    }
}
