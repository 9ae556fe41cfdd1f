// Stand-in for the feedback service's SDK, which the registries reached here don't serve: its configuration.
package com.uservoice.uservoicesdk;

import java.util.HashMap;
import java.util.Map;

/** Configuration of a feedback session: the site, the user's identity, the forum and what to show. */
public class Config {

    final String site;
    int forumId;
    private String identityId;
    private String identityName;
    private String identityEmail;
    private final Map<String, String> customFields = new HashMap<>();
    private boolean showForum;
    private boolean showPostIdea;
    private boolean showContactUs;
    private boolean showKnowledgeBase;

    public Config(String site) {
        this.site = site;
    }

    /** The user's identity: id, name and email. */
    public void identifyUser(String id, String name, String email) {
        identityId = id;
        identityName = name;
        identityEmail = email;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
    }

    public void setCustomFields(Map<String, String> customFields) {
        this.customFields.putAll(customFields);
    }

    public void setShowForum(boolean showForum) {
        this.showForum = showForum;
    }

    public void setShowPostIdea(boolean showPostIdea) {
        this.showPostIdea = showPostIdea;
    }

    public void setShowContactUs(boolean showContactUs) {
        this.showContactUs = showContactUs;
    }

    public void setShowKnowledgeBase(boolean showKnowledgeBase) {
        this.showKnowledgeBase = showKnowledgeBase;
    }

    @Override
    public String toString() {
        return "site=" + site + " id=" + identityId + " name=" + identityName + " email=" + identityEmail
                + " forum=" + forumId + " fields=" + new java.util.TreeMap<>(customFields)
                + " forum shown=" + showForum + " post idea=" + showPostIdea
                + " contact us=" + showContactUs + " knowledge base=" + showKnowledgeBase;
    }
}
