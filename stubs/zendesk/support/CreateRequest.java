// Stand-in for the Zendesk Support SDK's CreateRequest (Zendesk is not served): the ticket fields the app fills in.
package zendesk.support;

import java.util.List;

public class CreateRequest {
    private String subject;
    private String description;
    private List<String> tags;
    private List<String> attachments;

    public String getSubject() { return subject; }

    public void setSubject(String subject) { this.subject = subject; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public List<String> getTags() { return tags; }

    public void setTags(List<String> tags) { this.tags = tags; }

    public List<String> getAttachments() { return attachments; }

    public void setAttachments(List<String> attachments) { this.attachments = attachments; }
}
