// Stand-in for ExoPlayer's source.dash.manifest.UrlTemplate (ExoPlayer is not served).
package com.google.android.exoplayer2.source.dash.manifest;

/**
 * A SegmentTemplate URL with $RepresentationID$, $Number$, $Bandwidth$ and $Time$ (with optional
 * %0Nd formats).
 */
public final class UrlTemplate {
    private final String template;

    private UrlTemplate(String template) {
        this.template = template;
    }

    public static UrlTemplate compile(String template) {
        return new UrlTemplate(template);
    }

    public String buildUri(String representationId, long segmentNumber, int bandwidth, long time) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < template.length()) {
            char c = template.charAt(i);
            int end = c == '$' ? template.indexOf('$', i + 1) : -1;
            if (end < 0) {
                out.append(c);
                i++;
                continue;
            }
            String identifier = template.substring(i + 1, end);
            i = end + 1;
            if (identifier.isEmpty()) {
                out.append('$');
                continue;
            }
            String format = "%01d";
            int percent = identifier.indexOf('%');
            if (percent >= 0) {
                format = identifier.substring(percent);
                identifier = identifier.substring(0, percent);
            }
            switch (identifier) {
                case "RepresentationID":
                    out.append(representationId);
                    break;
                case "Number":
                    out.append(String.format(java.util.Locale.US, format, segmentNumber));
                    break;
                case "Bandwidth":
                    out.append(String.format(java.util.Locale.US, format, bandwidth));
                    break;
                case "Time":
                    out.append(String.format(java.util.Locale.US, format, time));
                    break;
                default:
                    out.append('$').append(identifier).append('$');
                    break;
            }
        }
        return out.toString();
    }
}
