/*
 * Converts ExoPlayer metadata and HLS SCTE tags into com.bitmovin.player.model.Metadata. SCTE tags
 * are split into attributes by attributePattern, each attribute is parsed into a key and an
 * optional value, and the messages are wrapped with a time derived from the tag. ID3 and
 * event-message metadata are converted entry by entry and wrapped with the relative time the
 * caller passes in. ID3 chapter and table-of-contents frames convert their child frames
 * recursively through convertId3Frame.
 */
package com.bitmovin.player.util.helpers;

import androidx.annotation.Nullable;

import com.bitmovin.player.model.Metadata;
import com.bitmovin.player.model.scte.ScteMessage;
import com.bitmovin.player.util.TimeUtils;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.metadata.id3.ApicFrame;
import com.google.android.exoplayer2.metadata.id3.BinaryFrame;
import com.google.android.exoplayer2.metadata.id3.ChapterFrame;
import com.google.android.exoplayer2.metadata.id3.ChapterTocFrame;
import com.google.android.exoplayer2.metadata.id3.CommentFrame;
import com.google.android.exoplayer2.metadata.id3.GeobFrame;
import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import com.google.android.exoplayer2.metadata.id3.PrivFrame;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.google.android.exoplayer2.metadata.id3.UrlLinkFrame;
import com.google.android.exoplayer2.source.hls.playlist.j;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MetadataConverter {

    private static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(MetadataConverter.class);
    /**
     * Each match is one attribute followed by a comma: the first alternative takes key="quoted
     * value", whose quotes may hold commas, and is tried before the second, which takes any run of
     * non-comma characters; text after the last comma never matches.
     */
    private static final Pattern attributePattern = Pattern.compile("([^,]*=\"[^\"]*\"),|([^,]*),");

    /**
     * Messages come from the string a; attributes that parse to null are left out, and b goes
     * through TimeUtils.millisToSeconds to give the Metadata time.
     */
    public static Metadata createScteMetadata(j hlsScteTag) {
        List<ScteMessage> scteMessages = new ArrayList<>();
        List<String> messages = splitScteAttributes(hlsScteTag.a);
        for (String message : messages) {
            ScteMessage scteMessage = parseScteMessage(message);
            if (scteMessage != null) {
                scteMessages.add(scteMessage);
            }
        }

        return new Metadata(scteMessages, TimeUtils.millisToSeconds(hlsScteTag.b));
    }

    public static Metadata convertId3Metadata(com.google.android.exoplayer2.metadata.Metadata metadata, double relativeTimeInSeconds) {
        List<com.bitmovin.player.model.id3.Id3Frame> bitmovinId3Frames = new ArrayList<>();

        // Every entry from c(i) is cast to ExoPlayer's Id3Frame, so a non-ID3 entry throws
        // ClassCastException; frames of a type convertId3Frame does not handle are added as null,
        // keeping list positions equal to entry indices.
        for (int i = 0; i < metadata.d(); i++) {
            com.google.android.exoplayer2.metadata.id3.Id3Frame exoPlayerId3Frame = (com.google.android.exoplayer2.metadata.id3.Id3Frame) metadata.c(i);
            com.bitmovin.player.model.id3.Id3Frame bitmovinId3Frame = convertId3Frame(exoPlayerId3Frame);
            bitmovinId3Frames.add(bitmovinId3Frame);
        }

        return new Metadata(bitmovinId3Frames, relativeTimeInSeconds);
    }

    /**
     * Splits the attribute list of a SCTE tag into single attributes.
     */
    private static List<String> splitScteAttributes(String scteTagAttributes) {
        // Example: A=1,B="x,y",C yields A=1 from the second alternative, then B="x,y" from the
        // first with its inner comma kept, and no match for C, which the tail step adds.
        Matcher matcher = attributePattern.matcher(scteTagAttributes);

        List<String> attributes = new ArrayList<>();
        // Stays -1 when nothing matched, for example when the text has no comma at all; the whole
        // string then becomes the single attribute.
        int matchEnd = -1;
        while (matcher.find()) {
            matchEnd = matcher.end();
            String attribute = matcher.group(1);
            // One of the two alternatives always matched, so when group 1 is null group 2 holds
            // the attribute.
            if (attribute == null) {
                attribute = matcher.group(2);
            }
            attributes.add(attribute);
        }

        // the last attribute is not followed by a comma
        if (matchEnd < 0) {
            matchEnd = 0;
        }
        // Always adds one more entry: an empty input gives one empty attribute, and a trailing
        // comma leaves an empty last attribute, each later parsed into key "" with a null value.
        attributes.add(scteTagAttributes.substring(matchEnd));

        return attributes;
    }

    public static Metadata convertEventMessageMetadata(com.google.android.exoplayer2.metadata.Metadata metadata, double relativeTimeInSeconds) {
        List<com.bitmovin.player.model.emsg.EventMessage> bitmovinEmsgFrames = new ArrayList<>();

        // Same cast rule as convertId3Metadata: every entry must be an ExoPlayer EventMessage, or
        // the cast throws ClassCastException.
        for (int i = 0; i < metadata.d(); i++) {
            EventMessage exoPlayerEmsgFrame = (EventMessage) metadata.c(i);

            // Fields f through j are passed positionally in that order, so their order must line
            // up with the model constructor's parameters.
            com.bitmovin.player.model.emsg.EventMessage bitmovinEmsgFrame = new  com.bitmovin.player.model.emsg.EventMessage(
                    exoPlayerEmsgFrame.f,
                    exoPlayerEmsgFrame.g,
                    exoPlayerEmsgFrame.h,
                    exoPlayerEmsgFrame.i,
                    exoPlayerEmsgFrame.j);

            bitmovinEmsgFrames.add(bitmovinEmsgFrame);
        }

        return new Metadata(bitmovinEmsgFrames, relativeTimeInSeconds);
    }

    private static com.bitmovin.player.model.id3.Id3Frame convertId3Frame(com.google.android.exoplayer2.metadata.id3.Id3Frame exoPlayerId3Frame) {
        com.bitmovin.player.model.id3.Id3Frame bitmovinId3Frame = null;

        // The branches test each ExoPlayer frame class in turn; a frame matching none is logged
        // and returned as null.
        if (exoPlayerId3Frame instanceof ApicFrame) {
            ApicFrame exoPlayerApicFrame = (ApicFrame) exoPlayerId3Frame;
            bitmovinId3Frame = new com.bitmovin.player.model.id3.ApicFrame(
                    exoPlayerApicFrame.g,
                    exoPlayerApicFrame.h,
                    exoPlayerApicFrame.i,
                    exoPlayerApicFrame.j);

        } else if (exoPlayerId3Frame instanceof BinaryFrame) {
            BinaryFrame exoPlayerBinaryFrame = (BinaryFrame) exoPlayerId3Frame;
            bitmovinId3Frame = new com.bitmovin.player.model.id3.BinaryFrame(
                    exoPlayerBinaryFrame.f,
                    exoPlayerBinaryFrame.g);

        } else if (exoPlayerId3Frame instanceof ChapterFrame) {
            ChapterFrame exoPlayerChapterFrame = (ChapterFrame) exoPlayerId3Frame;

            // The array is sized by b() and filled by recursion, so nested chapters of any depth
            // are converted; a child of an unhandled type becomes a null element.
            com.bitmovin.player.model.id3.Id3Frame[] bitmovinChildFrames = new com.bitmovin.player.model.id3.Id3Frame[exoPlayerChapterFrame.b()];
            for (int i = 0; i < exoPlayerChapterFrame.b(); i++) {
                bitmovinChildFrames[i] = convertId3Frame(exoPlayerChapterFrame.a(i));
            }

            bitmovinId3Frame = new com.bitmovin.player.model.id3.ChapterFrame(
                    exoPlayerChapterFrame.g,
                    exoPlayerChapterFrame.h,
                    exoPlayerChapterFrame.i,
                    exoPlayerChapterFrame.j,
                    exoPlayerChapterFrame.k,
                    bitmovinChildFrames);

        } else if (exoPlayerId3Frame instanceof ChapterTocFrame) {
            ChapterTocFrame exoPlayerChapterTocFrame = (ChapterTocFrame)exoPlayerId3Frame;

            // Same recursive child conversion as for chapter frames, with the array sized by b().
            com.bitmovin.player.model.id3.Id3Frame[] bitmovinChildFrames = new com.bitmovin.player.model.id3.Id3Frame[exoPlayerChapterTocFrame.b()];
            for (int i = 0; i < exoPlayerChapterTocFrame.b(); i++) {
                bitmovinChildFrames[i] = convertId3Frame(exoPlayerChapterTocFrame.a(i));
            }

            bitmovinId3Frame = new com.bitmovin.player.model.id3.ChapterTocFrame(
                    exoPlayerChapterTocFrame.g,
                    exoPlayerChapterTocFrame.h,
                    exoPlayerChapterTocFrame.i,
                    exoPlayerChapterTocFrame.j,
                    bitmovinChildFrames);

        } else if (exoPlayerId3Frame instanceof CommentFrame) {
            CommentFrame exoPlayerCommentFrame = (CommentFrame)exoPlayerId3Frame;
            bitmovinId3Frame = new com.bitmovin.player.model.id3.CommentFrame(
                    exoPlayerCommentFrame.g,
                    exoPlayerCommentFrame.h,
                    exoPlayerCommentFrame.i);

        } else if (exoPlayerId3Frame instanceof GeobFrame) {
            GeobFrame exoPlayerGeobFrame = (GeobFrame)exoPlayerId3Frame;
            bitmovinId3Frame = new com.bitmovin.player.model.id3.GeobFrame(
                    exoPlayerGeobFrame.g,
                    exoPlayerGeobFrame.h,
                    exoPlayerGeobFrame.i,
                    exoPlayerGeobFrame.j);

        } else if (exoPlayerId3Frame instanceof PrivFrame) {
            PrivFrame exoPlayerPrivFrame = (PrivFrame)exoPlayerId3Frame;
            bitmovinId3Frame = new com.bitmovin.player.model.id3.PrivFrame(
                    exoPlayerPrivFrame.g,
                    exoPlayerPrivFrame.h);

        } else if (exoPlayerId3Frame instanceof TextInformationFrame) {
            TextInformationFrame exoPlayerTextInformationFrame = (TextInformationFrame)exoPlayerId3Frame;
            bitmovinId3Frame = new com.bitmovin.player.model.id3.TextInformationFrame(
                    exoPlayerTextInformationFrame.f,
                    exoPlayerTextInformationFrame.g,
                    exoPlayerTextInformationFrame.h);

        } else if (exoPlayerId3Frame instanceof UrlLinkFrame) {
            UrlLinkFrame exoPlayerUrlLinkFrame = (UrlLinkFrame)exoPlayerId3Frame;
            bitmovinId3Frame = new com.bitmovin.player.model.id3.UrlLinkFrame(
                    exoPlayerUrlLinkFrame.f,
                    exoPlayerUrlLinkFrame.g,
                    exoPlayerUrlLinkFrame.h);

        } else {
            logger.warn("exoPlayerFrame could not be converted to a bitmovinFrame");
        }

        return bitmovinId3Frame;
    }

    @Nullable
    private static ScteMessage parseScteMessage(@Nullable String scteMessage) {
        if (scteMessage == null) {
            return null;
        }

        // The key is the text before the first '='. When there is no '=', or nothing follows it,
        // the value is null and the whole text before it becomes the key.
        String[] split = scteMessage.split("=", 2);
        String key = split[0];
        // Example: B="x,y" gives key B and the value run through Util.stripChar with the quote
        // character; A=1 gives key A and value 1.
        String value = split.length > 1 && !split[1].isEmpty()
                ? Util.stripChar(split[1], '"')
                : null;

        return new ScteMessage(key, value);
    }
}
