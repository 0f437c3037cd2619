/*
 * Defines protocol buffer lite messages for a search service's wire format. A DirectoryNode tree
 * is wrapped by Directory, an Item has a required ItemId key, Exception records form a chain, and
 * a Result carries items, nested results and an optional Exception; three enums go with them. Each
 * message is made through its nested Builder, which writes straight into a private result instance
 * and hands that object over on build, after which the builder can no longer be used. Parsing runs
 * newBuilder, then a CodedInputStream loop that dispatches on wire tags, then buildParsed, which
 * turns a missing required field into InvalidProtocolBufferException. Serialization calls
 * getSerializedSize first so that sizes are cached before writeTo emits fields in field-number
 * order. Each message's static initializer calls internalForceInit and then fills a shared default
 * instance, which mergeFrom compares against and the clear methods copy defaults from.
 */
package com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0;

/**
 * Holder for the message and enum types only; it keeps no state of its own, and every member is
 * static or nested.
 */
public final class MallLiteProtoApi {

    /**
     * Private so the holder cannot be instantiated from outside; callers only use its nested types
     * and static methods.
     */
    private MallLiteProtoApi() {
    }

    /**
     * The body is empty, so the registry passed in comes back unchanged; none of the messages
     * below declares an extension.
     */
    public static void registerAllExtensions(com.google.protobuf.ExtensionRegistryLite registry) {
    }

    /**
     * Has no body. Calling it, as each message's static block does, is a static method call on the
     * outer class, so the JVM initializes the outer class before the message fills its default
     * instance.
     */
    public static void internalForceInit() {
    }

    /**
     * A tree node holding a type, an id, a name, two URL strings and an ordered list of child
     * nodes of the same type, so one root can carry a whole hierarchy. Instances come only from
     * the Builder or the parse methods and are not changed once buildPartial hands them out.
     */
    public static final class DirectoryNode extends com.google.protobuf.GeneratedMessageLite {
        /**
         * Used by Builder.create and clear; it runs initFields so type_ starts as CATEGORY instead
         * of null.
         */
        private DirectoryNode() {
            initFields();
        }

        /**
         * Skips initFields because it builds the shared default instance during static field
         * setup; the static block below fills that instance's fields afterwards.
         */
        private DirectoryNode(boolean noInit) {
        }

        /**
         * One shared instance with nothing set. getX calls on an unset field fall back to its
         * values, and mergeFrom tests for it with == to skip work.
         */
        private static final DirectoryNode defaultInstance = new DirectoryNode(true);

        static {
            // Runs before initFields so that the outer class is initialized first.
            MallLiteProtoApi.internalForceInit();
            // The noInit constructor left type_ null; this gives the shared instance CATEGORY like
            // any other fresh node.
            defaultInstance.initFields();
        }

        /**
         * Every caller gets the same object, so code that needs to know whether it holds the
         * default can compare with ==.
         */
        public static DirectoryNode getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public DirectoryNode getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Mutable staging for one DirectoryNode. Setters write straight into the result node, and
         * buildPartial gives that very object to the caller and forgets it, so a builder yields at
         * most one message.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<DirectoryNode, Builder> {
            /**
             * Null after build or buildPartial. Most methods then fail with NullPointerException
             * when they dereference it, while clear, build and buildPartial throw
             * IllegalStateException instead.
             */
            private DirectoryNode result;

            private Builder() {
            }

            /**
             * The only way to obtain a builder; it pairs the builder with a fresh node whose type_
             * is already CATEGORY and whose children list is the shared empty list.
             */
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new DirectoryNode();
                return builder;
            }

            @Override
            protected DirectoryNode internalGetResult() {
                // Gives the library base class access to the node under construction.
                return result;
            }

            @Override
            public Builder clear() {
                // A consumed builder cannot be reset. Otherwise a new node replaces every field at
                // once, including the children list.
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                result = new DirectoryNode();
                return this;
            }

            @Override
            public Builder clone() {
                // Copies by merging into a new builder, so the clone gets its own ArrayList of
                // children and adding to one builder does not change the other. The child nodes
                // themselves are shared, which is sound because built nodes do not change.
                return create().mergeFrom(result);
            }

            @Override
            public DirectoryNode getDefaultInstanceForType() {
                return DirectoryNode.getDefaultInstance();
            }

            @Override
            public boolean isInitialized() {
                // Always true for this type, because DirectoryNode.isInitialized has no required
                // field to test.
                return result.isInitialized();
            }

            ;

            @Override
            public DirectoryNode build() {
                // The null test lets a consumed builder fall through to buildPartial, which
                // reports the reuse. A node failing isInitialized would throw here, though none
                // can for this type.
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }

            /**
             * Used only by the parse methods. It matches build, but the failure is raised as
             * InvalidProtocolBufferException so callers of parseFrom see a parse error rather than
             * an unchecked one.
             */
            private DirectoryNode buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(
                            result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }

            @Override
            public DirectoryNode buildPartial() {
                if (result == null) {
                    throw new IllegalStateException(
                            "build() has already been called on this Builder.");
                }
                // Freezes the children list before hand-over. The shared empty list is already
                // immutable and is left as is, so a node with no children keeps pointing at it.
                if (result.children_ != java.util.Collections.EMPTY_LIST) {
                    result.children_ =
                            java.util.Collections.unmodifiableList(result.children_);
                }
                DirectoryNode returnMe = result;
                // Dropping the reference means no later setter on this builder can reach the node
                // just handed out.
                result = null;
                return returnMe;
            }

            /**
             * Set fields of other overwrite this builder's values, other's children are appended
             * after the current ones, and unset fields leave current values alone. Example: a
             * builder with id "a" and two children, merged with a node that has id "b" and one
             * child, ends with id "b" and three children.
             */
            @Override
            public Builder mergeFrom(DirectoryNode other) {
                // The default instance has nothing set, so merging it would change nothing;
                // returning early saves the field checks.
                if (other == DirectoryNode.getDefaultInstance()) return this;
                if (other.hasType()) {
                    setType(other.getType());
                }
                if (!other.children_.isEmpty()) {
                    // The builder's list may still be the shared immutable empty list, so a list
                    // this builder owns is swapped in before addAll.
                    if (result.children_.isEmpty()) {
                        result.children_ = new java.util.ArrayList<DirectoryNode>();
                    }
                    result.children_.addAll(other.children_);
                }
                if (other.hasId()) {
                    setId(other.getId());
                }
                if (other.hasName()) {
                    setName(other.getName());
                }
                if (other.hasFeedUrl()) {
                    setFeedUrl(other.getFeedUrl());
                }
                if (other.hasSiteUrl()) {
                    setSiteUrl(other.getSiteUrl());
                }
                return this;
            }

            @Override
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                // Reads tags until readTag returns 0 at the end of input. Each tag is the field
                // number shifted left three bits plus the wire type, so 8 is field 1 as a varint
                // and 18 is field 2 as a length-delimited record.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // Tags this message does not know are skipped through the library helper,
                        // and a false return ends this message. Placing default before the
                        // numbered cases does not change how a Java switch dispatches.
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                        }
                        case 8: {
                            // Field 1 as a varint, 1<<3|0 = 8. valueOf returns null for numbers
                            // without a constant, such as 0 or 3; the number is consumed but
                            // dropped, leaving type as it was.
                            int rawValue = input.readEnum();
                            DirectoryNodeType value = DirectoryNodeType.valueOf(rawValue);
                            if (value != null) {
                                setType(value);
                            }
                            break;
                        }
                        case 18: {
                            // Field 2 is repeated, so each occurrence parses into a fresh builder
                            // and is appended in stream order rather than merged with earlier
                            // children.
                            Builder subBuilder = DirectoryNode.newBuilder();
                            input.readMessage(subBuilder, extensionRegistry);
                            // buildPartial skips the isInitialized check for the child; for this
                            // type that check cannot fail.
                            addChildren(subBuilder.buildPartial());
                            break;
                        }
                        case 26: {
                            // Field 3, length-delimited: 3<<3|2 = 26. A second occurrence
                            // overwrites the first, as with each single string field below.
                            setId(input.readString());
                            break;
                        }
                        case 34: {
                            // Field 4, 4<<3|2 = 34.
                            setName(input.readString());
                            break;
                        }
                        case 42: {
                            // Field 5, 5<<3|2 = 42.
                            setFeedUrl(input.readString());
                            break;
                        }
                        case 50: {
                            // Field 6, 6<<3|2 = 50.
                            setSiteUrl(input.readString());
                            break;
                        }
                    }
                }
            }

            // optional .com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.DirectoryNode.DirectoryNodeType type = 1;
            public boolean hasType() {
                // Reads through to the node being built, so it reflects every setter called so far
                // on this builder.
                return result.hasType();
            }

            public DirectoryNodeType getType() {
                return result.getType();
            }

            /**
             * Rejects null so that hasType true always goes with a real constant, which writeTo
             * needs to call getNumber.
             */
            public Builder setType(DirectoryNodeType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasType = true;
                result.type_ = value;
                return this;
            }

            public Builder clearType() {
                // Resets to CATEGORY, the value initFields gives, so getType after clear matches a
                // node that never had a type set.
                result.hasType = false;
                result.type_ = DirectoryNodeType.CATEGORY;
                return this;
            }

            // repeated .com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.DirectoryNode children = 2;
            public java.util.List<DirectoryNode> getChildrenList() {
                // Read-only view over the live list, so later add calls on this builder show
                // through a view taken earlier.
                return java.util.Collections.unmodifiableList(result.children_);
            }

            public int getChildrenCount() {
                return result.getChildrenCount();
            }

            public DirectoryNode getChildren(int index) {
                return result.getChildren(index);
            }

            /**
             * The index must address an existing child. While the list is still the shared empty
             * list, any call fails because that list cannot be changed.
             */
            public Builder setChildren(int index, DirectoryNode value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.children_.set(index, value);
                return this;
            }

            public Builder setChildren(int index, Builder builderForValue) {
                // Calls build on the given builder, which consumes it; reusing builderForValue
                // afterwards throws.
                result.children_.set(index, builderForValue.build());
                return this;
            }

            /**
             * Null children are rejected so that writeTo and getSerializedSize can walk the list
             * without checks.
             */
            public Builder addChildren(DirectoryNode value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Swaps in an owned ArrayList before the first add, because the shared empty list
                // rejects additions.
                if (result.children_.isEmpty()) {
                    result.children_ = new java.util.ArrayList<DirectoryNode>();
                }
                result.children_.add(value);
                return this;
            }

            public Builder addChildren(Builder builderForValue) {
                // Same swap as above; builderForValue.build() then consumes the other builder.
                if (result.children_.isEmpty()) {
                    result.children_ = new java.util.ArrayList<DirectoryNode>();
                }
                result.children_.add(builderForValue.build());
                return this;
            }

            /**
             * Appends every element of values in iteration order after the current children.
             */
            public Builder addAllChildren(
                    Iterable<? extends DirectoryNode> values) {
                // Makes the list mutable first, since the library helper adds into it directly.
                if (result.children_.isEmpty()) {
                    result.children_ = new java.util.ArrayList<DirectoryNode>();
                }
                super.addAll(values, result.children_);
                return this;
            }

            public Builder clearChildren() {
                // Restores the shared empty list rather than clearing in place; buildPartial and
                // the add methods both treat that list as the empty state.
                result.children_ = java.util.Collections.emptyList();
                return this;
            }

            // optional string id = 3;
            public boolean hasId() {
                return result.hasId();
            }

            public String getId() {
                return result.getId();
            }

            /**
             * Rejects null so hasId true always goes with a string writeTo can encode.
             */
            public Builder setId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasId = true;
                result.id_ = value;
                return this;
            }

            public Builder clearId() {
                result.hasId = false;
                // Takes the default instance's id, the same value a fresh node starts with, so
                // getId never returns null after a clear.
                result.id_ = getDefaultInstance().getId();
                return this;
            }

            // optional string name = 4;
            public boolean hasName() {
                return result.hasName();
            }

            public String getName() {
                return result.getName();
            }

            /**
             * Same rule as setId: null throws, and any other value marks name as present.
             */
            public Builder setName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasName = true;
                result.name_ = value;
                return this;
            }

            public Builder clearName() {
                result.hasName = false;
                // Restores the value a fresh node has, so getName behaves as if name was never
                // set.
                result.name_ = getDefaultInstance().getName();
                return this;
            }

            // optional string feedUrl = 5;
            public boolean hasFeedUrl() {
                return result.hasFeedUrl();
            }

            public String getFeedUrl() {
                return result.getFeedUrl();
            }

            public Builder setFeedUrl(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasFeedUrl = true;
                result.feedUrl_ = value;
                return this;
            }

            public Builder clearFeedUrl() {
                result.hasFeedUrl = false;
                // Copies the default's feedUrl, so a cleared field reads the same as one never
                // set.
                result.feedUrl_ = getDefaultInstance().getFeedUrl();
                return this;
            }

            // optional string siteUrl = 6;
            public boolean hasSiteUrl() {
                return result.hasSiteUrl();
            }

            public String getSiteUrl() {
                return result.getSiteUrl();
            }

            public Builder setSiteUrl(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasSiteUrl = true;
                result.siteUrl_ = value;
                return this;
            }

            public Builder clearSiteUrl() {
                result.hasSiteUrl = false;
                // Copies the default's siteUrl; hasSiteUrl false keeps it out of writeTo and
                // getSerializedSize.
                result.siteUrl_ = getDefaultInstance().getSiteUrl();
                return this;
            }
        }

        /**
         * Wire numbers start at 1, not 0: CATEGORY is 1 and FEED is 2. The first constructor
         * argument is the declaration index and the second is the number written to the stream.
         */
        public enum DirectoryNodeType
                implements com.google.protobuf.Internal.EnumLite {
            CATEGORY(0, 1),
            FEED(1, 2),
            ;


            /**
             * Lookup object the library can use to map wire numbers back to constants; it
             * delegates to valueOf, so unknown numbers give null here too.
             */
            private static com.google.protobuf.Internal.EnumLiteMap<DirectoryNodeType> internalValueMap =
                    new com.google.protobuf.Internal.EnumLiteMap<DirectoryNodeType>() {
                        public DirectoryNodeType findValueByNumber(int number) {
                            return DirectoryNodeType.valueOf(number);
                        }
                    };

            /**
             * Returns the wire number, not the ordinal: FEED gives 2 though its ordinal is 1.
             */
            public final int getNumber() {
                return value;
            }

            /**
             * Unknown numbers, including 0, yield null instead of throwing, so callers such as the
             * parse loop must test the result.
             */
            public static DirectoryNodeType valueOf(int value) {
                switch (value) {
                    case 1:
                        return CATEGORY;
                    case 2:
                        return FEED;
                    default:
                        return null;
                }
            }

            public static com.google.protobuf.Internal.EnumLiteMap<DirectoryNodeType>
            internalGetValueMap() {
                return internalValueMap;
            }

            private final int index;
            /**
             * Wire number used by writeTo and getSerializedSize and matched by valueOf.
             */
            private final int value;

            private DirectoryNodeType(int index, int value) {
                this.index = index;
                this.value = value;
            }
        }

        // optional .com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.DirectoryNode.DirectoryNodeType type = 1;
        public static final int TYPE_FIELD_NUMBER = 1;
        /**
         * Presence flag kept apart from type_, because type_ holds CATEGORY even when no type was
         * set.
         */
        private boolean hasType;
        /**
         * Null until initFields sets CATEGORY; every constructor but the noInit one runs
         * initFields, and the default instance gets it in the static block.
         */
        private DirectoryNodeType type_;

        public boolean hasType() {
            return hasType;
        }

        public DirectoryNodeType getType() {
            return type_;
        }

        // repeated .com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.DirectoryNode children = 2;
        public static final int CHILDREN_FIELD_NUMBER = 2;
        /**
         * Starts as the shared immutable empty list. A built node holds either that list or an
         * unmodifiable wrapper around the builder's ArrayList, so callers cannot change it.
         */
        private java.util.List<DirectoryNode> children_ =
                java.util.Collections.emptyList();

        public java.util.List<DirectoryNode> getChildrenList() {
            // No copy is made: the caller gets the stored list itself, which is read-only after
            // build.
            return children_;
        }

        public int getChildrenCount() {
            return children_.size();
        }

        public DirectoryNode getChildren(int index) {
            // Throws IndexOutOfBoundsException for an index below 0 or at least
            // getChildrenCount().
            return children_.get(index);
        }

        // optional string id = 3;
        public static final int ID_FIELD_NUMBER = 3;
        /**
         * hasId tells an unset id apart from one set to the default value, since getId returns the
         * same string in both cases.
         */
        private boolean hasId;
        /**
         * Initialized here rather than in initFields, so even the noInit default instance has a
         * non-null id.
         */
        private String id_ = "";

        public boolean hasId() {
            return hasId;
        }

        public String getId() {
            return id_;
        }

        // optional string name = 4;
        public static final int NAME_FIELD_NUMBER = 4;
        /**
         * Presence flag for name; only this flag decides whether name is written.
         */
        private boolean hasName;
        private String name_ = "";

        public boolean hasName() {
            return hasName;
        }

        public String getName() {
            return name_;
        }

        // optional string feedUrl = 5;
        public static final int FEEDURL_FIELD_NUMBER = 5;
        /**
         * Presence flag for feedUrl, set by setFeedUrl and cleared by clearFeedUrl.
         */
        private boolean hasFeedUrl;
        private String feedUrl_ = "";

        public boolean hasFeedUrl() {
            return hasFeedUrl;
        }

        public String getFeedUrl() {
            return feedUrl_;
        }

        // optional string siteUrl = 6;
        public static final int SITEURL_FIELD_NUMBER = 6;
        /**
         * Presence flag for siteUrl; field 6 is written only while it is true.
         */
        private boolean hasSiteUrl;
        private String siteUrl_ = "";

        public boolean hasSiteUrl() {
            return hasSiteUrl;
        }

        public String getSiteUrl() {
            return siteUrl_;
        }

        /**
         * Only type_ needs setting here; the strings have field initializers and children_ starts
         * as the empty list.
         */
        private void initFields() {
            type_ = DirectoryNodeType.CATEGORY;
        }

        /**
         * No field is required and children need no recursive check, so every node passes and
         * buildParsed never fails for this type.
         */
        public final boolean isInitialized() {
            return true;
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Fills memoizedSerializedSize for this node and, through computeMessageSize, for each
            // child, so the length prefixes that writeMessage writes are already cached.
            getSerializedSize();
            if (hasType()) {
                // Writes the enum's wire number, so FEED goes out as the value 2 after tag 8.
                output.writeEnum(1, getType().getNumber());
            }
            // Each child is written as a separate field-2 record in list order, which the parse
            // loop reads back in the same order through addChildren.
            for (DirectoryNode element : getChildrenList()) {
                output.writeMessage(2, element);
            }
            if (hasId()) {
                output.writeString(3, getId());
            }
            if (hasName()) {
                output.writeString(4, getName());
            }
            if (hasFeedUrl()) {
                output.writeString(5, getFeedUrl());
            }
            if (hasSiteUrl()) {
                output.writeString(6, getSiteUrl());
            }
        }

        /**
         * -1 means not yet computed, since any real size is 0 or more. Caching is sound only
         * because a built node's fields do not change.
         */
        private int memoizedSerializedSize = -1;

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // A cached size is returned at once; the first call pays for the walk over all
            // children.
            if (size != -1) return size;

            size = 0;
            if (hasType()) {
                // Example: type FEED costs one tag byte plus one value byte, 2 in all.
                size += com.google.protobuf.CodedOutputStream
                        .computeEnumSize(1, getType().getNumber());
            }
            for (DirectoryNode element : getChildrenList()) {
                // Each child adds its tag byte, its length prefix and its own size, which the call
                // also caches on the child.
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(2, element);
            }
            if (hasId()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(3, getId());
            }
            if (hasName()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(4, getName());
            }
            if (hasFeedUrl()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(5, getFeedUrl());
            }
            if (hasSiteUrl()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(6, getSiteUrl());
            }
            // Stored for later calls, including the one writeTo makes before writing.
            memoizedSerializedSize = size;
            return size;
        }

        public static DirectoryNode parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // mergeFrom(ByteString) comes from the library base builder and feeds the
            // CodedInputStream loop above; buildParsed then applies the required-field check.
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static DirectoryNode parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // The registry is passed down to the parse loop, which hands it to the unknown-field
            // helper and to nested reads.
            return newBuilder().mergeFrom(data, extensionRegistry)
                    .buildParsed();
        }

        public static DirectoryNode parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Same path as the ByteString form: parse into a new builder, then buildParsed.
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static DirectoryNode parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry)
                    .buildParsed();
        }

        public static DirectoryNode parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            // Reads until the stream ends, so the stream must hold exactly one message; several
            // messages back to back need parseDelimitedFrom.
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static DirectoryNode parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        public static DirectoryNode parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            // mergeDelimitedFrom reads a varint length and then that many bytes, leaving the
            // stream positioned at the next message.
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                // Reached when mergeDelimitedFrom returns false because the stream was already at
                // its end, so a caller reading in a loop can stop on null instead of catching an
                // exception.
                return null;
            }
        }

        public static DirectoryNode parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            Builder builder = newBuilder();
            // Same as the form above, with the registry passed through to the parse loop.
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static DirectoryNode parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            // Reads from the CodedInputStream until readTag returns 0, so the caller must set any
            // limit on the stream beforehand.
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static DirectoryNode parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        public static Builder newBuilder() {
            // Each call gives a new builder with its own fresh node; builders are never shared.
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(DirectoryNode prototype) {
            // Starts from a copy of the prototype's set fields, with the children copied into a
            // new list; the prototype is not touched.
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            // Lets a caller change a copy of an immutable node: the returned builder holds its own
            // node seeded from this one.
            return newBuilder(this);
        }

        // @@protoc_insertion_point(class_scope:com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.DirectoryNode)
    }

    /**
     * Wraps one optional root DirectoryNode with a version string, so a whole directory tree
     * travels inside the root's children.
     */
    public static final class Directory extends com.google.protobuf.GeneratedMessageLite {
        /**
         * Runs initFields so rootDirectoryNode_ starts as the DirectoryNode default instead of
         * null.
         */
        private Directory() {
            initFields();
        }

        /**
         * Skips initFields for the shared default instance; the static block fills it after the
         * instance exists.
         */
        private Directory(boolean noInit) {
        }

        /**
         * Shared, never-changed instance that mergeFrom compares against and the clear methods
         * copy defaults from.
         */
        private static final Directory defaultInstance = new Directory(true);

        static {
            MallLiteProtoApi.internalForceInit();
            // initFields reads DirectoryNode.getDefaultInstance, which initializes that class and
            // its own default first.
            defaultInstance.initFields();
        }

        public static Directory getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public Directory getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Builder for Directory. Like the other builders it writes into result directly and gives
         * that object away on build, so it yields one message.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<Directory, Builder> {
            /**
             * Null after build; clear and buildPartial then throw IllegalStateException, while
             * setters and getters fail with NullPointerException.
             */
            private Directory result;

            private Builder() {
            }

            /**
             * Only way to get a builder; the new Directory has the default root and no version.
             */
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new Directory();
                return builder;
            }

            @Override
            protected Directory internalGetResult() {
                return result;
            }

            @Override
            public Builder clear() {
                // A builder already consumed by build cannot be reused through clear.
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                result = new Directory();
                return this;
            }

            @Override
            public Builder clone() {
                // The copy shares the root node with this builder, which is sound because built
                // nodes never change.
                return create().mergeFrom(result);
            }

            @Override
            public Directory getDefaultInstanceForType() {
                return Directory.getDefaultInstance();
            }

            @Override
            public boolean isInitialized() {
                // Always true, since Directory has no required field and its root type also always
                // passes.
                return result.isInitialized();
            }

            ;

            @Override
            public Directory build() {
                // A consumed builder skips the initialized test and reaches buildPartial, which
                // throws the reuse error.
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }

            /**
             * Called only by the parse methods, so a failure shows up as
             * InvalidProtocolBufferException.
             */
            private Directory buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(
                            result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }

            @Override
            public Directory buildPartial() {
                // Reuse check; no list needs freezing since Directory has no repeated field.
                if (result == null) {
                    throw new IllegalStateException(
                            "build() has already been called on this Builder.");
                }
                Directory returnMe = result;
                // Later setters on this builder cannot reach the handed-out Directory.
                result = null;
                return returnMe;
            }

            @Override
            public Builder mergeFrom(Directory other) {
                // Identity test against the shared default, which has nothing set to merge.
                if (other == Directory.getDefaultInstance()) return this;
                // Merging rather than setting means a root set in other is combined field by field
                // with this builder's root, and children from both end up in one list.
                if (other.hasRootDirectoryNode()) {
                    mergeRootDirectoryNode(other.getRootDirectoryNode());
                }
                // A set version in other replaces the current one.
                if (other.hasVersion()) {
                    setVersion(other.getVersion());
                }
                return this;
            }

            @Override
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                // Same tag loop as DirectoryNode; 0 means end of input, and field numbers are per
                // message, so tag 18 means version here but children there.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                        }
                        // Field 1, length-delimited: 1<<3|2 = 10. When a root is already set it
                        // seeds the sub-builder, so a second occurrence merges into the first
                        // instead of replacing it.
                        case 10: {
                            DirectoryNode.Builder subBuilder = DirectoryNode.newBuilder();
                            if (hasRootDirectoryNode()) {
                                subBuilder.mergeFrom(getRootDirectoryNode());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            // buildPartial skips the initialized check, which for DirectoryNode
                            // cannot fail anyway.
                            setRootDirectoryNode(subBuilder.buildPartial());
                            break;
                        }
                        case 18: {
                            // Field 2, 2<<3|2 = 18; a repeated occurrence keeps the last value.
                            setVersion(input.readString());
                            break;
                        }
                    }
                }
            }

            // optional .com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.DirectoryNode rootDirectoryNode = 1;
            public boolean hasRootDirectoryNode() {
                // Reads through to the Directory under construction.
                return result.hasRootDirectoryNode();
            }

            public DirectoryNode getRootDirectoryNode() {
                return result.getRootDirectoryNode();
            }

            /**
             * Replaces the root outright, unlike mergeRootDirectoryNode; null is rejected so the
             * root is never null.
             */
            public Builder setRootDirectoryNode(DirectoryNode value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasRootDirectoryNode = true;
                result.rootDirectoryNode_ = value;
                return this;
            }

            /**
             * Calls build on builderForValue, consuming that builder.
             */
            public Builder setRootDirectoryNode(DirectoryNode.Builder builderForValue) {
                result.hasRootDirectoryNode = true;
                result.rootDirectoryNode_ = builderForValue.build();
                return this;
            }

            /**
             * If a non-default root is already set, builds a new node from the current root with
             * value merged on top; otherwise stores value as is. Example: current root with id "r"
             * and one child, merged with a value holding name "n" and one child, gives id "r",
             * name "n" and two children.
             */
            public Builder mergeRootDirectoryNode(DirectoryNode value) {
                if (result.hasRootDirectoryNode() &&
                        result.rootDirectoryNode_ != DirectoryNode.getDefaultInstance()) {
                    result.rootDirectoryNode_ =
                            DirectoryNode.newBuilder(result.rootDirectoryNode_).mergeFrom(value).buildPartial();
                } else {
                    // No copy is made; the given node is stored, which is sound since built nodes
                    // do not change.
                    result.rootDirectoryNode_ = value;
                }
                result.hasRootDirectoryNode = true;
                return this;
            }

            public Builder clearRootDirectoryNode() {
                result.hasRootDirectoryNode = false;
                // Restores the default node rather than null, so getRootDirectoryNode keeps
                // returning a node after a clear.
                result.rootDirectoryNode_ = DirectoryNode.getDefaultInstance();
                return this;
            }

            // optional string version = 2;
            public boolean hasVersion() {
                return result.hasVersion();
            }

            public String getVersion() {
                return result.getVersion();
            }

            public Builder setVersion(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Setting a version marks it present, so field 2 is written even for an empty
                // value.
                result.hasVersion = true;
                result.version_ = value;
                return this;
            }

            public Builder clearVersion() {
                result.hasVersion = false;
                // Copies the default's version, the same value a fresh Directory starts with.
                result.version_ = getDefaultInstance().getVersion();
                return this;
            }
        }

        // optional .com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.DirectoryNode rootDirectoryNode = 1;
        public static final int ROOTDIRECTORYNODE_FIELD_NUMBER = 1;
        /**
         * Presence flag for the root; writeTo and getSerializedSize look only at this flag, not at
         * the node's content.
         */
        private boolean hasRootDirectoryNode;
        /**
         * On a built message this is never null: initFields stores the default node and every
         * setter stores a built node.
         */
        private DirectoryNode rootDirectoryNode_;

        public boolean hasRootDirectoryNode() {
            return hasRootDirectoryNode;
        }

        public DirectoryNode getRootDirectoryNode() {
            return rootDirectoryNode_;
        }

        // optional string version = 2;
        public static final int VERSION_FIELD_NUMBER = 2;
        private boolean hasVersion;
        /**
         * Field initializer, so even the noInit default instance has a non-null version.
         */
        private String version_ = "";

        public boolean hasVersion() {
            return hasVersion;
        }

        public String getVersion() {
            return version_;
        }

        /**
         * Only the root needs a default here; version is set by its initializer.
         */
        private void initFields() {
            rootDirectoryNode_ = DirectoryNode.getDefaultInstance();
        }

        public final boolean isInitialized() {
            // Nothing is required, so every Directory passes and buildParsed never fails for this
            // type.
            return true;
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Computes and caches sizes down the whole tree before writing, so the length prefix
            // for the root is ready.
            getSerializedSize();
            if (hasRootDirectoryNode()) {
                // The root is written as one length-delimited record holding the whole subtree.
                output.writeMessage(1, getRootDirectoryNode());
            }
            if (hasVersion()) {
                output.writeString(2, getVersion());
            }
        }

        private int memoizedSerializedSize = -1;

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // A cached size is reused; the first call walks the entire tree once.
            if (size != -1) return size;

            size = 0;
            if (hasRootDirectoryNode()) {
                // Tag byte, length prefix and the root's own size, which this call caches on the
                // root as well.
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(1, getRootDirectoryNode());
            }
            if (hasVersion()) {
                // Version adds tag, length prefix and the UTF-8 bytes of the string.
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(2, getVersion());
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static Directory parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Parses into a new builder and checks with buildParsed, which cannot fail for this
            // type.
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static Directory parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry)
                    .buildParsed();
        }

        public static Directory parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static Directory parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry)
                    .buildParsed();
        }

        public static Directory parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            // Consumes the stream to its end; several messages on one stream need the delimited
            // form.
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static Directory parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        public static Directory parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            // Builder used only if a length prefix is found.
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                // No bytes were left before the length prefix, so there is no message to return.
                return null;
            }
        }

        public static Directory parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static Directory parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            // Parses from the stream's current position until readTag returns 0.
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static Directory parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        public static Builder newBuilder() {
            // Each call gets its own builder and fresh Directory.
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(Directory prototype) {
            // Copies set fields of prototype, merging its root into the new builder's default
            // root, which here just stores it.
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            // Gives a builder seeded from this Directory, so a changed copy can be made while this
            // one stays as is.
            return newBuilder(this);
        }

        // @@protoc_insertion_point(class_scope:com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.Directory)
    }

    /**
     * A two-part key with an optional sourceId and a required itemId string. Item holds one of
     * these, and an ItemId without itemId makes both fail their initialized checks.
     */
    public static final class ItemId extends com.google.protobuf.GeneratedMessageLite {
        /**
         * Runs initFields, which has nothing to set for this type.
         */
        private ItemId() {
            initFields();
        }

        /**
         * Used only for the shared default instance.
         */
        private ItemId(boolean noInit) {
        }

        /**
         * Shared instance with neither field set; it fails isInitialized since itemId is missing.
         */
        private static final ItemId defaultInstance = new ItemId(true);

        static {
            MallLiteProtoApi.internalForceInit();
            // Kept for the common pattern; initFields is empty for ItemId.
            defaultInstance.initFields();
        }

        public static ItemId getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public ItemId getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Builder for ItemId; build throws until setItemId has been called.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<ItemId, Builder> {
            /**
             * Null after build, after which this builder cannot be used.
             */
            private ItemId result;

            private Builder() {
            }

            private static Builder create() {
                Builder builder = new Builder();
                // New key with neither field set.
                builder.result = new ItemId();
                return builder;
            }

            @Override
            protected ItemId internalGetResult() {
                return result;
            }

            @Override
            public Builder clear() {
                // Cannot reset a builder after it produced its ItemId.
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                result = new ItemId();
                return this;
            }

            @Override
            public Builder clone() {
                // Copies both set fields into a new builder.
                return create().mergeFrom(result);
            }

            @Override
            public ItemId getDefaultInstanceForType() {
                return ItemId.getDefaultInstance();
            }

            @Override
            public boolean isInitialized() {
                // False until itemId is set, so build would throw at that point.
                return result.isInitialized();
            }

            ;

            @Override
            public ItemId build() {
                // Thrown when itemId was never set, for example on a builder where only
                // setSourceId was called.
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }

            private ItemId buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
                // A parsed ItemId with no field-2 record is reported here as a parse failure.
                if (!isInitialized()) {
                    throw newUninitializedMessageException(
                            result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }

            @Override
            public ItemId buildPartial() {
                // Reuse check; ItemId has no list to freeze.
                if (result == null) {
                    throw new IllegalStateException(
                            "build() has already been called on this Builder.");
                }
                ItemId returnMe = result;
                // The builder gives up the key it built.
                result = null;
                return returnMe;
            }

            @Override
            public Builder mergeFrom(ItemId other) {
                // The default key has no fields set, so it is skipped.
                if (other == ItemId.getDefaultInstance()) return this;
                if (other.hasSourceId()) {
                    // Set values in other overwrite, unset ones leave this builder's values alone.
                    setSourceId(other.getSourceId());
                }
                if (other.hasItemId()) {
                    setItemId(other.getItemId());
                }
                return this;
            }

            @Override
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                // Tag loop; 0 is end of input and unknown tags are skipped by the library helper.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                        }
                        // Field 1, length-delimited: 1<<3|2 = 10.
                        case 10: {
                            setSourceId(input.readString());
                            break;
                        }
                        // Field 2, 2<<3|2 = 18; reading it sets the only required flag.
                        case 18: {
                            setItemId(input.readString());
                            break;
                        }
                    }
                }
            }

            // optional string sourceId = 1;
            public boolean hasSourceId() {
                return result.hasSourceId();
            }

            public String getSourceId() {
                return result.getSourceId();
            }

            /**
             * Rejects null; any other value marks sourceId as present.
             */
            public Builder setSourceId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasSourceId = true;
                result.sourceId_ = value;
                return this;
            }

            public Builder clearSourceId() {
                result.hasSourceId = false;
                // Copies the default's sourceId, which a fresh key also starts with.
                result.sourceId_ = getDefaultInstance().getSourceId();
                return this;
            }

            // required string itemId = 2;
            public boolean hasItemId() {
                return result.hasItemId();
            }

            public String getItemId() {
                return result.getItemId();
            }

            /**
             * Setting this is what makes the key pass isInitialized.
             */
            public Builder setItemId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasItemId = true;
                result.itemId_ = value;
                return this;
            }

            /**
             * Unsets the required field, so build fails again until itemId is set.
             */
            public Builder clearItemId() {
                result.hasItemId = false;
                result.itemId_ = getDefaultInstance().getItemId();
                return this;
            }
        }

        // optional string sourceId = 1;
        public static final int SOURCEID_FIELD_NUMBER = 1;
        /**
         * Presence flag for sourceId, used by writeTo and getSerializedSize.
         */
        private boolean hasSourceId;
        private String sourceId_ = "";

        public boolean hasSourceId() {
            return hasSourceId;
        }

        public String getSourceId() {
            return sourceId_;
        }

        // required string itemId = 2;
        public static final int ITEMID_FIELD_NUMBER = 2;
        /**
         * Sole flag isInitialized looks at.
         */
        private boolean hasItemId;
        private String itemId_ = "";

        public boolean hasItemId() {
            return hasItemId;
        }

        public String getItemId() {
            return itemId_;
        }

        /**
         * Nothing to set: both fields are strings with initializers.
         */
        private void initFields() {
        }

        public final boolean isInitialized() {
            // Only itemId is required; once setItemId has been called it counts as present
            // whatever its content.
            return hasItemId;
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Caches this key's size before writing.
            getSerializedSize();
            if (hasSourceId()) {
                output.writeString(1, getSourceId());
            }
            if (hasItemId()) {
                output.writeString(2, getItemId());
            }
        }

        private int memoizedSerializedSize = -1;

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // A cached size is reused.
            if (size != -1) return size;

            size = 0;
            if (hasSourceId()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(1, getSourceId());
            }
            if (hasItemId()) {
                // Example: itemId "abc" costs 1 tag byte + 1 length byte + 3 = 5.
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(2, getItemId());
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static ItemId parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // buildParsed rejects input that never set field 2.
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static ItemId parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry)
                    .buildParsed();
        }

        public static ItemId parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static ItemId parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry)
                    .buildParsed();
        }

        public static ItemId parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            // Consumes the stream to its end, so one key per stream.
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static ItemId parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        public static ItemId parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            // Builder used only when a length prefix was read.
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                // Stream held no further message.
                return null;
            }
        }

        public static ItemId parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static ItemId parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static ItemId parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        public static Builder newBuilder() {
            // New builder with an empty key.
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(ItemId prototype) {
            // Copies the prototype's set fields, including a set itemId.
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        // @@protoc_insertion_point(class_scope:com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.ItemId)
    }

    /**
     * One search hit: a required ItemId key, a required ContentType and title, many optional
     * display strings and counters, an optional Directory tree and a repeated list of query
     * strings. It is the element type of Result.items, whose initialized check tests each Item.
     */
    public static final class Item extends com.google.protobuf.GeneratedMessageLite {
        /**
         * Runs initFields so itemId_, type_ and directory_ hold defaults instead of null.
         */
        private Item() {
            initFields();
        }

        /**
         * Used only for the shared default instance.
         */
        private Item(boolean noInit) {
        }

        /**
         * Shared default with nothing set; it fails isInitialized because itemId, type and title
         * are missing.
         */
        private static final Item defaultInstance = new Item(true);

        static {
            MallLiteProtoApi.internalForceInit();
            // Reads the ItemId and Directory default instances, which initializes those classes
            // first.
            defaultInstance.initFields();
        }

        public static Item getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public Item getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Builder for Item. build throws until itemId, type and title are set and the key has its
         * itemId.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<Item, Builder> {
            /**
             * Null after build; the builder can't be reused.
             */
            private Item result;

            private Builder() {
            }

            private static Builder create() {
                Builder builder = new Builder();
                // Fresh item whose reference fields already hold defaults.
                builder.result = new Item();
                return builder;
            }

            @Override
            protected Item internalGetResult() {
                return result;
            }

            @Override
            public Builder clear() {
                // A consumed builder cannot be reset.
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                result = new Item();
                return this;
            }

            @Override
            public Builder clone() {
                // The clone gets its own ArrayList of queries; the key and directory objects are
                // shared, which is sound as they do not change.
                return create().mergeFrom(result);
            }

            @Override
            public Item getDefaultInstanceForType() {
                return Item.getDefaultInstance();
            }

            @Override
            public boolean isInitialized() {
                // Delegates to Item.isInitialized, which also checks the nested key.
                return result.isInitialized();
            }

            ;

            @Override
            public Item build() {
                // Throws for a missing required field, naming the message the library reports.
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }

            private Item buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
                // Parse path: missing required fields become InvalidProtocolBufferException.
                if (!isInitialized()) {
                    throw newUninitializedMessageException(
                            result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }

            @Override
            public Item buildPartial() {
                if (result == null) {
                    throw new IllegalStateException(
                            "build() has already been called on this Builder.");
                }
                // Freezes the query list before hand-over; the shared empty list is left in place.
                if (result.popularQueries_ != java.util.Collections.EMPTY_LIST) {
                    result.popularQueries_ =
                            java.util.Collections.unmodifiableList(result.popularQueries_);
                }
                Item returnMe = result;
                // The builder gives up the Item it built.
                result = null;
                return returnMe;
            }

            @Override
            public Builder mergeFrom(Item other) {
                // The default has nothing set, so there is nothing to merge.
                if (other == Item.getDefaultInstance()) return this;
                // mergeItemId combines keys field by field instead of replacing the key.
                if (other.hasItemId()) {
                    mergeItemId(other.getItemId());
                }
                // Scalar and string fields in other overwrite this builder's values when set.
                if (other.hasType()) {
                    setType(other.getType());
                }
                if (other.hasTitle()) {
                    setTitle(other.getTitle());
                }
                if (other.hasOrigin()) {
                    setOrigin(other.getOrigin());
                }
                if (other.hasImageUri()) {
                    setImageUri(other.getImageUri());
                }
                if (other.hasDescription()) {
                    setDescription(other.getDescription());
                }
                if (other.hasPrice()) {
                    setPrice(other.getPrice());
                }
                if (other.hasRating()) {
                    setRating(other.getRating());
                }
                if (other.hasSelectUri()) {
                    setSelectUri(other.getSelectUri());
                }
                if (other.hasArtist()) {
                    setArtist(other.getArtist());
                }
                if (other.hasPreviewUri()) {
                    setPreviewUri(other.getPreviewUri());
                }
                if (other.hasNumDownloads()) {
                    setNumDownloads(other.getNumDownloads());
                }
                if (other.hasNumRatings()) {
                    setNumRatings(other.getNumRatings());
                }
                if (other.hasFeedId()) {
                    setFeedId(other.getFeedId());
                }
                if (other.hasPosition()) {
                    setPosition(other.getPosition());
                }
                if (other.hasTimeStamp()) {
                    setTimeStamp(other.getTimeStamp());
                }
                if (other.hasArticleId()) {
                    setArticleId(other.getArticleId());
                }
                if (other.hasExternalId()) {
                    setExternalId(other.getExternalId());
                }
                if (other.hasSiteName()) {
                    setSiteName(other.getSiteName());
                }
                // Same merge rule for the nested Directory, so its root node is merged in turn.
                if (other.hasDirectory()) {
                    mergeDirectory(other.getDirectory());
                }
                // Queries from other are appended, so merging two items with two queries each
                // yields four, duplicates kept.
                if (!other.popularQueries_.isEmpty()) {
                    // Swaps the shared empty list for an owned one before adding.
                    if (result.popularQueries_.isEmpty()) {
                        result.popularQueries_ = new java.util.ArrayList<String>();
                    }
                    result.popularQueries_.addAll(other.popularQueries_);
                }
                return this;
            }

            @Override
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                // Tag loop; 0 ends the message and unknown tags are skipped by the library helper.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                        }
                        // Field 1, length-delimited: 1<<3|2 = 10. An earlier key seeds the
                        // sub-builder so repeats merge.
                        case 10: {
                            ItemId.Builder subBuilder = ItemId.newBuilder();
                            if (hasItemId()) {
                                subBuilder.mergeFrom(getItemId());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            // buildPartial lets a key without itemId through; Item.isInitialized
                            // rejects it later through getItemId().isInitialized().
                            setItemId(subBuilder.buildPartial());
                            break;
                        }
                        // Field 2 as a varint, 2<<3 = 16. A number ContentType does not know is
                        // dropped, which leaves the required type unset and makes buildParsed fail
                        // unless a valid value follows.
                        case 16: {
                            int rawValue = input.readEnum();
                            ContentType value = ContentType.valueOf(rawValue);
                            if (value != null) {
                                setType(value);
                            }
                            break;
                        }
                        case 26: {
                            // Field 3, 3<<3|2 = 26; this sets the required title.
                            setTitle(input.readString());
                            break;
                        }
                        case 34: {
                            setOrigin(input.readString());
                            break;
                        }
                        case 42: {
                            setImageUri(input.readString());
                            break;
                        }
                        case 50: {
                            setDescription(input.readString());
                            break;
                        }
                        case 58: {
                            // Field 7, 7<<3|2 = 58, kept as a string, not a number.
                            setPrice(input.readString());
                            break;
                        }
                        // Field 8 with wire type 5, a fixed 32-bit value: 8<<3|5 = 69, read as a
                        // float.
                        case 69: {
                            setRating(input.readFloat());
                            break;
                        }
                        case 74: {
                            setSelectUri(input.readString());
                            break;
                        }
                        case 82: {
                            setArtist(input.readString());
                            break;
                        }
                        case 90: {
                            setPreviewUri(input.readString());
                            break;
                        }
                        // Field 12 as a varint, 12<<3 = 96.
                        case 96: {
                            setNumDownloads(input.readInt32());
                            break;
                        }
                        // Field 13, 13<<3 = 104.
                        case 104: {
                            setNumRatings(input.readInt32());
                            break;
                        }
                        case 114: {
                            setFeedId(input.readString());
                            break;
                        }
                        // Field 15, 15<<3 = 120, the last tag that fits one byte.
                        case 120: {
                            setPosition(input.readInt32());
                            break;
                        }
                        // Field 16 and up need two tag bytes: 16<<3|2 = 130, which readTag decodes
                        // from a two-byte varint.
                        case 130: {
                            setTimeStamp(input.readString());
                            break;
                        }
                        case 138: {
                            setArticleId(input.readString());
                            break;
                        }
                        case 146: {
                            setExternalId(input.readString());
                            break;
                        }
                        case 154: {
                            setSiteName(input.readString());
                            break;
                        }
                        // Field 20, 20<<3|2 = 162: the Directory message, merged into any earlier
                        // one.
                        case 162: {
                            Directory.Builder subBuilder = Directory.newBuilder();
                            if (hasDirectory()) {
                                subBuilder.mergeFrom(getDirectory());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setDirectory(subBuilder.buildPartial());
                            break;
                        }
                        // Field 21, 21<<3|2 = 170: each record adds one query, keeping stream
                        // order.
                        case 170: {
                            addPopularQueries(input.readString());
                            break;
                        }
                    }
                }
            }

            // required .com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.ItemId itemId = 1;
            public boolean hasItemId() {
                return result.hasItemId();
            }

            public ItemId getItemId() {
                return result.getItemId();
            }

            /**
             * Replaces the key outright and rejects null, so getItemId never returns null.
             */
            public Builder setItemId(ItemId value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasItemId = true;
                result.itemId_ = value;
                return this;
            }

            /**
             * Calls build on the given ItemId builder, so a key without itemId throws here rather
             * than at Item.build.
             */
            public Builder setItemId(ItemId.Builder builderForValue) {
                result.hasItemId = true;
                result.itemId_ = builderForValue.build();
                return this;
            }

            /**
             * If a non-default key is already present, value's set fields are merged over it into
             * a new ItemId; otherwise value is stored directly. Example: current key with sourceId
             * "s" merged with a value holding itemId "i" gives sourceId "s" and itemId "i".
             */
            public Builder mergeItemId(ItemId value) {
                if (result.hasItemId() &&
                        result.itemId_ != ItemId.getDefaultInstance()) {
                    result.itemId_ =
                            ItemId.newBuilder(result.itemId_).mergeFrom(value).buildPartial();
                } else {
                    result.itemId_ = value;
                }
                result.hasItemId = true;
                return this;
            }

            public Builder clearItemId() {
                result.hasItemId = false;
                // Restores the default key; hasItemId false makes the item fail isInitialized.
                result.itemId_ = ItemId.getDefaultInstance();
                return this;
            }

            // required .com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.ContentType type = 2;
            public boolean hasType() {
                return result.hasType();
            }

            public ContentType getType() {
                return result.getType();
            }

            /**
             * Null is rejected, so writeTo can always call getNumber on a set type.
             */
            public Builder setType(ContentType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasType = true;
                result.type_ = value;
                return this;
            }

            /**
             * Falls back to UNKNOWN, number 0, the value initFields sets; with hasType false the
             * item still fails isInitialized.
             */
            public Builder clearType() {
                result.hasType = false;
                result.type_ = ContentType.UNKNOWN;
                return this;
            }

            // required string title = 3;
            public boolean hasTitle() {
                return result.hasTitle();
            }

            public String getTitle() {
                return result.getTitle();
            }

            /**
             * Sets the third required field.
             */
            public Builder setTitle(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasTitle = true;
                result.title_ = value;
                return this;
            }

            public Builder clearTitle() {
                result.hasTitle = false;
                // Unsets a required field, so build fails until a title is set again.
                result.title_ = getDefaultInstance().getTitle();
                return this;
            }

            // optional string origin = 4;
            public boolean hasOrigin() {
                return result.hasOrigin();
            }

            public String getOrigin() {
                return result.getOrigin();
            }

            public Builder setOrigin(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasOrigin = true;
                result.origin_ = value;
                return this;
            }

            public Builder clearOrigin() {
                result.hasOrigin = false;
                result.origin_ = getDefaultInstance().getOrigin();
                return this;
            }

            // optional string imageUri = 5;
            public boolean hasImageUri() {
                return result.hasImageUri();
            }

            public String getImageUri() {
                return result.getImageUri();
            }

            public Builder setImageUri(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasImageUri = true;
                result.imageUri_ = value;
                return this;
            }

            public Builder clearImageUri() {
                result.hasImageUri = false;
                result.imageUri_ = getDefaultInstance().getImageUri();
                return this;
            }

            // optional string description = 6;
            public boolean hasDescription() {
                return result.hasDescription();
            }

            public String getDescription() {
                return result.getDescription();
            }

            public Builder setDescription(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasDescription = true;
                result.description_ = value;
                return this;
            }

            public Builder clearDescription() {
                result.hasDescription = false;
                result.description_ = getDefaultInstance().getDescription();
                return this;
            }

            // optional string price = 7;
            public boolean hasPrice() {
                return result.hasPrice();
            }

            public String getPrice() {
                return result.getPrice();
            }

            public Builder setPrice(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasPrice = true;
                result.price_ = value;
                return this;
            }

            public Builder clearPrice() {
                result.hasPrice = false;
                result.price_ = getDefaultInstance().getPrice();
                return this;
            }

            // optional float rating = 8;
            public boolean hasRating() {
                return result.hasRating();
            }

            public float getRating() {
                return result.getRating();
            }

            /**
             * Primitives need no null check; any float, including NaN, is stored as given.
             */
            public Builder setRating(float value) {
                result.hasRating = true;
                result.rating_ = value;
                return this;
            }

            public Builder clearRating() {
                result.hasRating = false;
                // 0F matches the field initializer, so a cleared rating reads as 0.
                result.rating_ = 0F;
                return this;
            }

            // optional string selectUri = 9;
            public boolean hasSelectUri() {
                return result.hasSelectUri();
            }

            public String getSelectUri() {
                return result.getSelectUri();
            }

            public Builder setSelectUri(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasSelectUri = true;
                result.selectUri_ = value;
                return this;
            }

            public Builder clearSelectUri() {
                result.hasSelectUri = false;
                result.selectUri_ = getDefaultInstance().getSelectUri();
                return this;
            }

            // optional string artist = 10;
            public boolean hasArtist() {
                return result.hasArtist();
            }

            public String getArtist() {
                return result.getArtist();
            }

            public Builder setArtist(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasArtist = true;
                result.artist_ = value;
                return this;
            }

            public Builder clearArtist() {
                result.hasArtist = false;
                result.artist_ = getDefaultInstance().getArtist();
                return this;
            }

            // optional string previewUri = 11;
            public boolean hasPreviewUri() {
                return result.hasPreviewUri();
            }

            public String getPreviewUri() {
                return result.getPreviewUri();
            }

            public Builder setPreviewUri(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasPreviewUri = true;
                result.previewUri_ = value;
                return this;
            }

            public Builder clearPreviewUri() {
                result.hasPreviewUri = false;
                result.previewUri_ = getDefaultInstance().getPreviewUri();
                return this;
            }

            // optional int32 numDownloads = 12;
            public boolean hasNumDownloads() {
                return result.hasNumDownloads();
            }

            public int getNumDownloads() {
                return result.getNumDownloads();
            }

            /**
             * Any int is accepted, negatives included.
             */
            public Builder setNumDownloads(int value) {
                result.hasNumDownloads = true;
                result.numDownloads_ = value;
                return this;
            }

            public Builder clearNumDownloads() {
                result.hasNumDownloads = false;
                // Back to the initializer's 0, with the presence flag off.
                result.numDownloads_ = 0;
                return this;
            }

            // optional int32 numRatings = 13;
            public boolean hasNumRatings() {
                return result.hasNumRatings();
            }

            public int getNumRatings() {
                return result.getNumRatings();
            }

            public Builder setNumRatings(int value) {
                result.hasNumRatings = true;
                result.numRatings_ = value;
                return this;
            }

            public Builder clearNumRatings() {
                result.hasNumRatings = false;
                result.numRatings_ = 0;
                return this;
            }

            // optional string feedId = 14;
            public boolean hasFeedId() {
                return result.hasFeedId();
            }

            public String getFeedId() {
                return result.getFeedId();
            }

            public Builder setFeedId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasFeedId = true;
                result.feedId_ = value;
                return this;
            }

            public Builder clearFeedId() {
                result.hasFeedId = false;
                result.feedId_ = getDefaultInstance().getFeedId();
                return this;
            }

            // optional int32 position = 15;
            public boolean hasPosition() {
                return result.hasPosition();
            }

            public int getPosition() {
                return result.getPosition();
            }

            /**
             * Any int is stored; hasPosition decides whether it is written.
             */
            public Builder setPosition(int value) {
                result.hasPosition = true;
                result.position_ = value;
                return this;
            }

            public Builder clearPosition() {
                result.hasPosition = false;
                result.position_ = 0;
                return this;
            }

            // optional string timeStamp = 16;
            public boolean hasTimeStamp() {
                return result.hasTimeStamp();
            }

            public String getTimeStamp() {
                return result.getTimeStamp();
            }

            public Builder setTimeStamp(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasTimeStamp = true;
                result.timeStamp_ = value;
                return this;
            }

            public Builder clearTimeStamp() {
                result.hasTimeStamp = false;
                result.timeStamp_ = getDefaultInstance().getTimeStamp();
                return this;
            }

            // optional string articleId = 17;
            public boolean hasArticleId() {
                return result.hasArticleId();
            }

            public String getArticleId() {
                return result.getArticleId();
            }

            public Builder setArticleId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasArticleId = true;
                result.articleId_ = value;
                return this;
            }

            public Builder clearArticleId() {
                result.hasArticleId = false;
                result.articleId_ = getDefaultInstance().getArticleId();
                return this;
            }

            // optional string externalId = 18;
            public boolean hasExternalId() {
                return result.hasExternalId();
            }

            public String getExternalId() {
                return result.getExternalId();
            }

            public Builder setExternalId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasExternalId = true;
                result.externalId_ = value;
                return this;
            }

            public Builder clearExternalId() {
                result.hasExternalId = false;
                result.externalId_ = getDefaultInstance().getExternalId();
                return this;
            }

            // optional string siteName = 19;
            public boolean hasSiteName() {
                return result.hasSiteName();
            }

            public String getSiteName() {
                return result.getSiteName();
            }

            public Builder setSiteName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasSiteName = true;
                result.siteName_ = value;
                return this;
            }

            public Builder clearSiteName() {
                result.hasSiteName = false;
                result.siteName_ = getDefaultInstance().getSiteName();
                return this;
            }

            // optional .com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.Directory directory = 20;
            public boolean hasDirectory() {
                return result.hasDirectory();
            }

            public Directory getDirectory() {
                return result.getDirectory();
            }

            public Builder setDirectory(Directory value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasDirectory = true;
                result.directory_ = value;
                return this;
            }

            /**
             * Calls build on the given Directory builder, which consumes it.
             */
            public Builder setDirectory(Directory.Builder builderForValue) {
                result.hasDirectory = true;
                result.directory_ = builderForValue.build();
                return this;
            }

            /**
             * Same merge rule as mergeItemId: a set, non-default directory gets value merged over
             * it, otherwise value is stored as is.
             */
            public Builder mergeDirectory(Directory value) {
                if (result.hasDirectory() &&
                        result.directory_ != Directory.getDefaultInstance()) {
                    result.directory_ =
                            Directory.newBuilder(result.directory_).mergeFrom(value).buildPartial();
                } else {
                    result.directory_ = value;
                }
                result.hasDirectory = true;
                return this;
            }

            public Builder clearDirectory() {
                result.hasDirectory = false;
                // Restores the default Directory so getDirectory keeps returning an object.
                result.directory_ = Directory.getDefaultInstance();
                return this;
            }

            // repeated string popularQueries = 21;
            public java.util.List<String> getPopularQueriesList() {
                // Read-only view over the live list held by this builder.
                return java.util.Collections.unmodifiableList(result.popularQueries_);
            }

            public int getPopularQueriesCount() {
                return result.getPopularQueriesCount();
            }

            public String getPopularQueries(int index) {
                return result.getPopularQueries(index);
            }

            /**
             * Index must address an existing query; while the list is still the shared empty list
             * any call fails.
             */
            public Builder setPopularQueries(int index, String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.popularQueries_.set(index, value);
                return this;
            }

            /**
             * Null queries are rejected so every element can be encoded.
             */
            public Builder addPopularQueries(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Swaps in an owned list before the first add.
                if (result.popularQueries_.isEmpty()) {
                    result.popularQueries_ = new java.util.ArrayList<String>();
                }
                result.popularQueries_.add(value);
                return this;
            }

            public Builder addAllPopularQueries(
                    Iterable<? extends String> values) {
                // Makes the list mutable before the library helper adds to it.
                if (result.popularQueries_.isEmpty()) {
                    result.popularQueries_ = new java.util.ArrayList<String>();
                }
                super.addAll(values, result.popularQueries_);
                return this;
            }

            public Builder clearPopularQueries() {
                // Points back at the shared empty list, which buildPartial leaves unwrapped.
                result.popularQueries_ = java.util.Collections.emptyList();
                return this;
            }
        }

        // required .com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.ItemId itemId = 1;
        public static final int ITEMID_FIELD_NUMBER = 1;
        /**
         * Required; one of three flags isInitialized tests.
         */
        private boolean hasItemId;
        /**
         * Set to the ItemId default by initFields, so getItemId returns an object even when
         * hasItemId is false.
         */
        private ItemId itemId_;

        public boolean hasItemId() {
            return hasItemId;
        }

        public ItemId getItemId() {
            return itemId_;
        }

        // required .com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.ContentType type = 2;
        public static final int TYPE_FIELD_NUMBER = 2;
        /**
         * Required flag; it stays false if the parsed number had no ContentType.
         */
        private boolean hasType;
        /**
         * UNKNOWN after initFields, so getType is never null on an instance that ran it.
         */
        private ContentType type_;

        public boolean hasType() {
            return hasType;
        }

        public ContentType getType() {
            return type_;
        }

        // required string title = 3;
        public static final int TITLE_FIELD_NUMBER = 3;
        /**
         * Required flag for title, tested by isInitialized.
         */
        private boolean hasTitle;
        private String title_ = "";

        public boolean hasTitle() {
            return hasTitle;
        }

        public String getTitle() {
            return title_;
        }

        // optional string origin = 4;
        public static final int ORIGIN_FIELD_NUMBER = 4;
        private boolean hasOrigin;
        private String origin_ = "";

        public boolean hasOrigin() {
            return hasOrigin;
        }

        public String getOrigin() {
            return origin_;
        }

        // optional string imageUri = 5;
        public static final int IMAGEURI_FIELD_NUMBER = 5;
        private boolean hasImageUri;
        private String imageUri_ = "";

        public boolean hasImageUri() {
            return hasImageUri;
        }

        public String getImageUri() {
            return imageUri_;
        }

        // optional string description = 6;
        public static final int DESCRIPTION_FIELD_NUMBER = 6;
        private boolean hasDescription;
        private String description_ = "";

        public boolean hasDescription() {
            return hasDescription;
        }

        public String getDescription() {
            return description_;
        }

        // optional string price = 7;
        public static final int PRICE_FIELD_NUMBER = 7;
        private boolean hasPrice;
        private String price_ = "";

        public boolean hasPrice() {
            return hasPrice;
        }

        public String getPrice() {
            return price_;
        }

        // optional float rating = 8;
        public static final int RATING_FIELD_NUMBER = 8;
        private boolean hasRating;
        /**
         * Initializer matches clearRating's value.
         */
        private float rating_ = 0F;

        public boolean hasRating() {
            return hasRating;
        }

        public float getRating() {
            return rating_;
        }

        // optional string selectUri = 9;
        public static final int SELECTURI_FIELD_NUMBER = 9;
        private boolean hasSelectUri;
        private String selectUri_ = "";

        public boolean hasSelectUri() {
            return hasSelectUri;
        }

        public String getSelectUri() {
            return selectUri_;
        }

        // optional string artist = 10;
        public static final int ARTIST_FIELD_NUMBER = 10;
        private boolean hasArtist;
        private String artist_ = "";

        public boolean hasArtist() {
            return hasArtist;
        }

        public String getArtist() {
            return artist_;
        }

        // optional string previewUri = 11;
        public static final int PREVIEWURI_FIELD_NUMBER = 11;
        private boolean hasPreviewUri;
        private String previewUri_ = "";

        public boolean hasPreviewUri() {
            return hasPreviewUri;
        }

        public String getPreviewUri() {
            return previewUri_;
        }

        // optional int32 numDownloads = 12;
        public static final int NUMDOWNLOADS_FIELD_NUMBER = 12;
        private boolean hasNumDownloads;
        /**
         * 0 when unset; hasNumDownloads tells that apart from a stored 0.
         */
        private int numDownloads_ = 0;

        public boolean hasNumDownloads() {
            return hasNumDownloads;
        }

        public int getNumDownloads() {
            return numDownloads_;
        }

        // optional int32 numRatings = 13;
        public static final int NUMRATINGS_FIELD_NUMBER = 13;
        private boolean hasNumRatings;
        private int numRatings_ = 0;

        public boolean hasNumRatings() {
            return hasNumRatings;
        }

        public int getNumRatings() {
            return numRatings_;
        }

        // optional string feedId = 14;
        public static final int FEEDID_FIELD_NUMBER = 14;
        private boolean hasFeedId;
        private String feedId_ = "";

        public boolean hasFeedId() {
            return hasFeedId;
        }

        public String getFeedId() {
            return feedId_;
        }

        // optional int32 position = 15;
        public static final int POSITION_FIELD_NUMBER = 15;
        private boolean hasPosition;
        private int position_ = 0;

        public boolean hasPosition() {
            return hasPosition;
        }

        public int getPosition() {
            return position_;
        }

        // optional string timeStamp = 16;
        public static final int TIMESTAMP_FIELD_NUMBER = 16;
        private boolean hasTimeStamp;
        private String timeStamp_ = "";

        public boolean hasTimeStamp() {
            return hasTimeStamp;
        }

        public String getTimeStamp() {
            return timeStamp_;
        }

        // optional string articleId = 17;
        public static final int ARTICLEID_FIELD_NUMBER = 17;
        private boolean hasArticleId;
        private String articleId_ = "";

        public boolean hasArticleId() {
            return hasArticleId;
        }

        public String getArticleId() {
            return articleId_;
        }

        // optional string externalId = 18;
        public static final int EXTERNALID_FIELD_NUMBER = 18;
        private boolean hasExternalId;
        private String externalId_ = "";

        public boolean hasExternalId() {
            return hasExternalId;
        }

        public String getExternalId() {
            return externalId_;
        }

        // optional string siteName = 19;
        public static final int SITENAME_FIELD_NUMBER = 19;
        private boolean hasSiteName;
        private String siteName_ = "";

        public boolean hasSiteName() {
            return hasSiteName;
        }

        public String getSiteName() {
            return siteName_;
        }

        // optional .com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.Directory directory = 20;
        public static final int DIRECTORY_FIELD_NUMBER = 20;
        private boolean hasDirectory;
        /**
         * Holds the Directory default until set, so getDirectory never returns null on a built
         * item.
         */
        private Directory directory_;

        public boolean hasDirectory() {
            return hasDirectory;
        }

        public Directory getDirectory() {
            return directory_;
        }

        // repeated string popularQueries = 21;
        public static final int POPULARQUERIES_FIELD_NUMBER = 21;
        /**
         * Shared empty list at first; after build it is either that list or an unmodifiable
         * wrapper.
         */
        private java.util.List<String> popularQueries_ =
                java.util.Collections.emptyList();

        public java.util.List<String> getPopularQueriesList() {
            return popularQueries_;
        }

        public int getPopularQueriesCount() {
            return popularQueries_.size();
        }

        public String getPopularQueries(int index) {
            // Throws IndexOutOfBoundsException for an index outside 0 to
            // getPopularQueriesCount()-1.
            return popularQueries_.get(index);
        }

        /**
         * Gives the three reference-typed fields non-null defaults; the strings, numbers and list
         * have initializers.
         */
        private void initFields() {
            itemId_ = ItemId.getDefaultInstance();
            type_ = ContentType.UNKNOWN;
            directory_ = Directory.getDefaultInstance();
        }

        /**
         * Requires itemId, type and title, then the nested key's own itemId. Directory is not
         * checked and needs no check, since its isInitialized always returns true. Example: an
         * item with title and type but a key holding only sourceId returns false at the fourth
         * test.
         */
        public final boolean isInitialized() {
            if (!hasItemId) return false;
            if (!hasType) return false;
            if (!hasTitle) return false;
            if (!getItemId().isInitialized()) return false;
            return true;
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Caches sizes for this item, its key and its directory tree before writing.
            getSerializedSize();
            if (hasItemId()) {
                output.writeMessage(1, getItemId());
            }
            if (hasType()) {
                // The enum goes out as its number, so APP is written as 4.
                output.writeEnum(2, getType().getNumber());
            }
            if (hasTitle()) {
                output.writeString(3, getTitle());
            }
            if (hasOrigin()) {
                output.writeString(4, getOrigin());
            }
            if (hasImageUri()) {
                output.writeString(5, getImageUri());
            }
            if (hasDescription()) {
                output.writeString(6, getDescription());
            }
            if (hasPrice()) {
                output.writeString(7, getPrice());
            }
            if (hasRating()) {
                // Floats go out as four fixed bytes after tag 69.
                output.writeFloat(8, getRating());
            }
            if (hasSelectUri()) {
                output.writeString(9, getSelectUri());
            }
            if (hasArtist()) {
                output.writeString(10, getArtist());
            }
            if (hasPreviewUri()) {
                output.writeString(11, getPreviewUri());
            }
            if (hasNumDownloads()) {
                output.writeInt32(12, getNumDownloads());
            }
            if (hasNumRatings()) {
                output.writeInt32(13, getNumRatings());
            }
            if (hasFeedId()) {
                output.writeString(14, getFeedId());
            }
            if (hasPosition()) {
                output.writeInt32(15, getPosition());
            }
            if (hasTimeStamp()) {
                output.writeString(16, getTimeStamp());
            }
            if (hasArticleId()) {
                output.writeString(17, getArticleId());
            }
            if (hasExternalId()) {
                output.writeString(18, getExternalId());
            }
            if (hasSiteName()) {
                output.writeString(19, getSiteName());
            }
            if (hasDirectory()) {
                // The whole directory tree is one length-delimited record.
                output.writeMessage(20, getDirectory());
            }
            // One field-21 record per query, in list order, matching the parse loop's appends.
            for (String element : getPopularQueriesList()) {
                output.writeString(21, element);
            }
        }

        private int memoizedSerializedSize = -1;

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // A cached size is returned at once.
            if (size != -1) return size;

            size = 0;
            if (hasItemId()) {
                // Example: a key of 5 bytes costs 1 tag byte + 1 length byte + 5 = 7.
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(1, getItemId());
            }
            if (hasType()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeEnumSize(2, getType().getNumber());
            }
            if (hasTitle()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(3, getTitle());
            }
            if (hasOrigin()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(4, getOrigin());
            }
            if (hasImageUri()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(5, getImageUri());
            }
            if (hasDescription()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(6, getDescription());
            }
            if (hasPrice()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(7, getPrice());
            }
            if (hasRating()) {
                // 1 tag byte + 4 value bytes = 5, whatever the rating.
                size += com.google.protobuf.CodedOutputStream
                        .computeFloatSize(8, getRating());
            }
            if (hasSelectUri()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(9, getSelectUri());
            }
            if (hasArtist()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(10, getArtist());
            }
            if (hasPreviewUri()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(11, getPreviewUri());
            }
            if (hasNumDownloads()) {
                // A negative count is sign-extended to 64 bits on the wire, so its value takes ten
                // bytes.
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(12, getNumDownloads());
            }
            if (hasNumRatings()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(13, getNumRatings());
            }
            if (hasFeedId()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(14, getFeedId());
            }
            if (hasPosition()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(15, getPosition());
            }
            if (hasTimeStamp()) {
                // Field 16 and above take a two-byte tag, which computeStringSize counts.
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(16, getTimeStamp());
            }
            if (hasArticleId()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(17, getArticleId());
            }
            if (hasExternalId()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(18, getExternalId());
            }
            if (hasSiteName()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(19, getSiteName());
            }
            if (hasDirectory()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(20, getDirectory());
            }
            {
                // Strings are summed without tags first, then two tag bytes per entry are added,
                // since tag 170 for field 21 needs two varint bytes. Example: queries "ab" and "c"
                // give 3 + 2 = 5 data bytes plus 2 × 2 = 4, total 9.
                int dataSize = 0;
                for (String element : getPopularQueriesList()) {
                    dataSize += com.google.protobuf.CodedOutputStream
                            .computeStringSizeNoTag(element);
                }
                size += dataSize;
                size += 2 * getPopularQueriesList().size();
            }
            // Later calls, including the one from writeTo, reuse this value.
            memoizedSerializedSize = size;
            return size;
        }

        public static Item parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // buildParsed rejects items missing itemId, type, title or the key's itemId.
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static Item parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry)
                    .buildParsed();
        }

        public static Item parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static Item parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry)
                    .buildParsed();
        }

        public static Item parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            // Consumes the stream to its end, so one item per stream.
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static Item parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        public static Item parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            // Builder used only when a length prefix was read.
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                // No message left on the stream.
                return null;
            }
        }

        public static Item parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static Item parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static Item parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(Item prototype) {
            // Copies set fields, merges the prototype's key and directory into defaults, and
            // copies its queries into a new list.
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        // @@protoc_insertion_point(class_scope:com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.Item)
    }

    /**
     * An error record: required throwingClass and exceptionClass names, an optional message,
     * request id and stack trace string, and an optional cause that is another Exception, so a
     * chain of causes can nest to any depth. Inside the outer class the simple name Exception
     * means this message, not java.lang.Exception, so that class must be written in full here.
     */
    public static final class Exception extends com.google.protobuf.GeneratedMessageLite {
        /**
         * Runs initFields, which sets the unset cause.
         */
        private Exception() {
            initFields();
        }

        /**
         * Used only for the shared default instance.
         */
        private Exception(boolean noInit) {
        }

        /**
         * Shared default with no names set; it is also what an unset cause points to.
         */
        private static final Exception defaultInstance = new Exception(true);

        static {
            MallLiteProtoApi.internalForceInit();
            // Sets the default's cause_ to the default itself, since getDefaultInstance already
            // returns this object.
            defaultInstance.initFields();
        }

        public static Exception getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public Exception getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Builder for Exception; build throws until both class names are set and any cause passes
         * its own check.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<Exception, Builder> {
            /**
             * Null after build; the builder can't be reused.
             */
            private Exception result;

            private Builder() {
            }

            private static Builder create() {
                Builder builder = new Builder();
                // Fresh record whose cause is the default instance.
                builder.result = new Exception();
                return builder;
            }

            @Override
            protected Exception internalGetResult() {
                return result;
            }

            @Override
            public Builder clear() {
                // A consumed builder cannot be reset.
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                result = new Exception();
                return this;
            }

            @Override
            public Builder clone() {
                // The clone shares the cause object, which does not change once built.
                return create().mergeFrom(result);
            }

            @Override
            public Exception getDefaultInstanceForType() {
                return Exception.getDefaultInstance();
            }

            @Override
            public boolean isInitialized() {
                // Delegates to Exception.isInitialized, which walks the cause chain.
                return result.isInitialized();
            }

            ;

            @Override
            public Exception build() {
                // Throws when either class name is missing, at any depth of the chain.
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }

            private Exception buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
                // Parse path: a missing name anywhere in the chain becomes
                // InvalidProtocolBufferException.
                if (!isInitialized()) {
                    throw newUninitializedMessageException(
                            result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }

            @Override
            public Exception buildPartial() {
                if (result == null) {
                    // Reuse check; no list to freeze for this type.
                    throw new IllegalStateException(
                            "build() has already been called on this Builder.");
                }
                Exception returnMe = result;
                result = null;
                return returnMe;
            }

            @Override
            public Builder mergeFrom(Exception other) {
                // Nothing to merge from the default.
                if (other == Exception.getDefaultInstance()) return this;
                if (other.hasThrowingClass()) {
                    setThrowingClass(other.getThrowingClass());
                }
                if (other.hasExceptionClass()) {
                    setExceptionClass(other.getExceptionClass());
                }
                if (other.hasExceptionMessage()) {
                    setExceptionMessage(other.getExceptionMessage());
                }
                if (other.hasRequestId()) {
                    setRequestId(other.getRequestId());
                }
                // mergeCause merges through the chain one level at a time, since the nested merge
                // calls mergeCause again.
                if (other.hasCause()) {
                    mergeCause(other.getCause());
                }
                if (other.hasStackTrace()) {
                    setStackTrace(other.getStackTrace());
                }
                return this;
            }

            @Override
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                // Tag loop; 0 is end of input and unknown tags are skipped by the library helper.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                        }
                        // Field 1, 1<<3|2 = 10: a required name.
                        case 10: {
                            setThrowingClass(input.readString());
                            break;
                        }
                        // Field 2, 2<<3|2 = 18: the other required name.
                        case 18: {
                            setExceptionClass(input.readString());
                            break;
                        }
                        case 26: {
                            setExceptionMessage(input.readString());
                            break;
                        }
                        case 34: {
                            setRequestId(input.readString());
                            break;
                        }
                        // Field 5, 5<<3|2 = 42: the nested cause, merged into any earlier cause
                        // and parsed with this same loop.
                        case 42: {
                            Exception.Builder subBuilder = Exception.newBuilder();
                            if (hasCause()) {
                                subBuilder.mergeFrom(getCause());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            // buildPartial defers the cause's check to isInitialized on the outer
                            // record.
                            setCause(subBuilder.buildPartial());
                            break;
                        }
                        case 50: {
                            // Field 6, 6<<3|2 = 50, a single string, not a list of frames.
                            setStackTrace(input.readString());
                            break;
                        }
                    }
                }
            }

            // required string throwingClass = 1;
            public boolean hasThrowingClass() {
                return result.hasThrowingClass();
            }

            public String getThrowingClass() {
                return result.getThrowingClass();
            }

            /**
             * Setting it is one of the two steps isInitialized needs.
             */
            public Builder setThrowingClass(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasThrowingClass = true;
                result.throwingClass_ = value;
                return this;
            }

            public Builder clearThrowingClass() {
                result.hasThrowingClass = false;
                result.throwingClass_ = getDefaultInstance().getThrowingClass();
                return this;
            }

            // required string exceptionClass = 2;
            public boolean hasExceptionClass() {
                return result.hasExceptionClass();
            }

            public String getExceptionClass() {
                return result.getExceptionClass();
            }

            /**
             * Second required field; null is rejected.
             */
            public Builder setExceptionClass(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasExceptionClass = true;
                result.exceptionClass_ = value;
                return this;
            }

            public Builder clearExceptionClass() {
                result.hasExceptionClass = false;
                result.exceptionClass_ = getDefaultInstance().getExceptionClass();
                return this;
            }

            // optional string exceptionMessage = 3;
            public boolean hasExceptionMessage() {
                return result.hasExceptionMessage();
            }

            public String getExceptionMessage() {
                return result.getExceptionMessage();
            }

            public Builder setExceptionMessage(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasExceptionMessage = true;
                result.exceptionMessage_ = value;
                return this;
            }

            public Builder clearExceptionMessage() {
                result.hasExceptionMessage = false;
                result.exceptionMessage_ = getDefaultInstance().getExceptionMessage();
                return this;
            }

            // optional string requestId = 4;
            public boolean hasRequestId() {
                return result.hasRequestId();
            }

            public String getRequestId() {
                return result.getRequestId();
            }

            public Builder setRequestId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasRequestId = true;
                result.requestId_ = value;
                return this;
            }

            public Builder clearRequestId() {
                result.hasRequestId = false;
                result.requestId_ = getDefaultInstance().getRequestId();
                return this;
            }

            // optional .com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.Exception cause = 5;
            public boolean hasCause() {
                return result.hasCause();
            }

            public Exception getCause() {
                return result.getCause();
            }

            /**
             * Replaces the cause outright and rejects null.
             */
            public Builder setCause(Exception value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasCause = true;
                result.cause_ = value;
                return this;
            }

            /**
             * Here Builder is Exception.Builder; build on it consumes it and throws if that cause
             * lacks a name.
             */
            public Builder setCause(Builder builderForValue) {
                result.hasCause = true;
                result.cause_ = builderForValue.build();
                return this;
            }

            /**
             * If a non-default cause is already set, value is merged over it into a new record;
             * otherwise value is stored as is. Example: a cause with exceptionClass "A" merged
             * with a value carrying exceptionMessage "m" keeps "A" and gains "m".
             */
            public Builder mergeCause(Exception value) {
                if (result.hasCause() &&
                        result.cause_ != Exception.getDefaultInstance()) {
                    result.cause_ =
                            Exception.newBuilder(result.cause_).mergeFrom(value).buildPartial();
                } else {
                    result.cause_ = value;
                }
                result.hasCause = true;
                return this;
            }

            public Builder clearCause() {
                result.hasCause = false;
                // Restores the default record; hasCause false keeps it out of writeTo and
                // isInitialized.
                result.cause_ = Exception.getDefaultInstance();
                return this;
            }

            // optional string stackTrace = 6;
            public boolean hasStackTrace() {
                return result.hasStackTrace();
            }

            public String getStackTrace() {
                return result.getStackTrace();
            }

            public Builder setStackTrace(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasStackTrace = true;
                result.stackTrace_ = value;
                return this;
            }

            public Builder clearStackTrace() {
                result.hasStackTrace = false;
                result.stackTrace_ = getDefaultInstance().getStackTrace();
                return this;
            }
        }

        // required string throwingClass = 1;
        public static final int THROWINGCLASS_FIELD_NUMBER = 1;
        /**
         * Required flag tested first in isInitialized.
         */
        private boolean hasThrowingClass;
        private String throwingClass_ = "";

        public boolean hasThrowingClass() {
            return hasThrowingClass;
        }

        public String getThrowingClass() {
            return throwingClass_;
        }

        // required string exceptionClass = 2;
        public static final int EXCEPTIONCLASS_FIELD_NUMBER = 2;
        /**
         * Required flag tested second.
         */
        private boolean hasExceptionClass;
        private String exceptionClass_ = "";

        public boolean hasExceptionClass() {
            return hasExceptionClass;
        }

        public String getExceptionClass() {
            return exceptionClass_;
        }

        // optional string exceptionMessage = 3;
        public static final int EXCEPTIONMESSAGE_FIELD_NUMBER = 3;
        private boolean hasExceptionMessage;
        private String exceptionMessage_ = "";

        public boolean hasExceptionMessage() {
            return hasExceptionMessage;
        }

        public String getExceptionMessage() {
            return exceptionMessage_;
        }

        // optional string requestId = 4;
        public static final int REQUESTID_FIELD_NUMBER = 4;
        private boolean hasRequestId;
        private String requestId_ = "";

        public boolean hasRequestId() {
            return hasRequestId;
        }

        public String getRequestId() {
            return requestId_;
        }

        // optional .com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.Exception cause = 5;
        public static final int CAUSE_FIELD_NUMBER = 5;
        /**
         * Presence flag; only when true is the cause written or checked.
         */
        private boolean hasCause;
        /**
         * Starts as the default instance, so getCause returns an object even when hasCause is
         * false.
         */
        private Exception cause_;

        public boolean hasCause() {
            return hasCause;
        }

        public Exception getCause() {
            return cause_;
        }

        // optional string stackTrace = 6;
        public static final int STACKTRACE_FIELD_NUMBER = 6;
        private boolean hasStackTrace;
        private String stackTrace_ = "";

        public boolean hasStackTrace() {
            return hasStackTrace;
        }

        public String getStackTrace() {
            return stackTrace_;
        }

        private void initFields() {
            // Uses this class's own default as the unset cause. For the default instance the
            // static block runs this after the instance exists, so its cause_ refers back to
            // itself; hasCause stays false, so that link is never written or checked.
            cause_ = getDefaultInstance();
        }

        /**
         * Both names are required at every level, and a present cause must pass the same test.
         * Example: a top record with both names set and a cause missing exceptionClass returns
         * false from the nested call.
         */
        public final boolean isInitialized() {
            if (!hasThrowingClass) return false;
            if (!hasExceptionClass) return false;
            // The cause is checked only when present, since the unset cause is the default
            // instance, which has no names.
            if (hasCause()) {
                if (!getCause().isInitialized()) return false;
            }
            return true;
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Caches sizes down the cause chain before writing.
            getSerializedSize();
            if (hasThrowingClass()) {
                output.writeString(1, getThrowingClass());
            }
            if (hasExceptionClass()) {
                output.writeString(2, getExceptionClass());
            }
            if (hasExceptionMessage()) {
                output.writeString(3, getExceptionMessage());
            }
            if (hasRequestId()) {
                output.writeString(4, getRequestId());
            }
            if (hasCause()) {
                // The cause is written as one length-delimited record holding its own chain.
                output.writeMessage(5, getCause());
            }
            if (hasStackTrace()) {
                output.writeString(6, getStackTrace());
            }
        }

        private int memoizedSerializedSize = -1;

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // A cached size is returned at once.
            if (size != -1) return size;

            size = 0;
            if (hasThrowingClass()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(1, getThrowingClass());
            }
            if (hasExceptionClass()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(2, getExceptionClass());
            }
            if (hasExceptionMessage()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(3, getExceptionMessage());
            }
            if (hasRequestId()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(4, getRequestId());
            }
            if (hasCause()) {
                // Includes the full size of the cause chain, computed and cached level by level.
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(5, getCause());
            }
            if (hasStackTrace()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(6, getStackTrace());
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static Exception parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // buildParsed rejects any record in the chain missing a class name.
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static Exception parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry)
                    .buildParsed();
        }

        public static Exception parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static Exception parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry)
                    .buildParsed();
        }

        public static Exception parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            // Consumes the stream to its end, so one record per stream.
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static Exception parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        public static Exception parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            // Builder used only when a length prefix was read.
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                // The stream had no further record.
                return null;
            }
        }

        public static Exception parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static Exception parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static Exception parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(Exception prototype) {
            // Copies set fields and merges the prototype's cause into the default, which stores it
            // as is.
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        // @@protoc_insertion_point(class_scope:com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.Exception)
    }

    /**
     * A response envelope holding items, nested results of the same type, an optional Exception, a
     * ResultType and string metadata such as request id and pagination token. Nested results let
     * one response group several sub-results, each validated like the top one.
     */
    public static final class Result extends com.google.protobuf.GeneratedMessageLite {
        /**
         * Runs initFields so exception_ and resultType_ are not null.
         */
        private Result() {
            initFields();
        }

        /**
         * Used only for the shared default instance.
         */
        private Result(boolean noInit) {
        }

        /**
         * Shared default with no items, no nested results and nothing set.
         */
        private static final Result defaultInstance = new Result(true);

        static {
            MallLiteProtoApi.internalForceInit();
            // Reads the Exception default, which initializes that class first.
            defaultInstance.initFields();
        }

        public static Result getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public Result getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Builder for Result; build fails only if an item, a nested result or the exception fails
         * its own check.
         */
        public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<Result, Builder> {
            /**
             * Named result like in the other builders; null after build.
             */
            private Result result;

            private Builder() {
            }

            private static Builder create() {
                Builder builder = new Builder();
                // Fresh envelope with both lists empty.
                builder.result = new Result();
                return builder;
            }

            @Override
            protected Result internalGetResult() {
                return result;
            }

            @Override
            public Builder clear() {
                // A consumed builder cannot be reset.
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                result = new Result();
                return this;
            }

            @Override
            public Builder clone() {
                // The clone gets its own lists; the items and nested results themselves are
                // shared.
                return create().mergeFrom(result);
            }

            @Override
            public Result getDefaultInstanceForType() {
                return Result.getDefaultInstance();
            }

            @Override
            public boolean isInitialized() {
                // Walks every item, nested result and the exception.
                return result.isInitialized();
            }

            ;

            @Override
            public Result build() {
                // Throws if any contained message lacks a required field.
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }

            private Result buildParsed() throws com.google.protobuf.InvalidProtocolBufferException {
                // Parse path: an incomplete item or nested result anywhere becomes
                // InvalidProtocolBufferException.
                if (!isInitialized()) {
                    throw newUninitializedMessageException(
                            result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }

            @Override
            public Result buildPartial() {
                if (result == null) {
                    throw new IllegalStateException(
                            "build() has already been called on this Builder.");
                }
                // Freezes the items list before hand-over unless it is still the shared empty
                // list.
                if (result.items_ != java.util.Collections.EMPTY_LIST) {
                    result.items_ =
                            java.util.Collections.unmodifiableList(result.items_);
                }
                // Same freeze for the nested results list.
                if (result.nestedResults_ != java.util.Collections.EMPTY_LIST) {
                    result.nestedResults_ =
                            java.util.Collections.unmodifiableList(result.nestedResults_);
                }
                Result returnMe = result;
                // The builder gives up the Result it built.
                result = null;
                return returnMe;
            }

            @Override
            public Builder mergeFrom(Result other) {
                // Nothing to merge from the default.
                if (other == Result.getDefaultInstance()) return this;
                if (other.hasUpgradeNotification()) {
                    setUpgradeNotification(other.getUpgradeNotification());
                }
                // Items from other are appended after the current ones; the same item may appear
                // twice.
                if (!other.items_.isEmpty()) {
                    if (result.items_.isEmpty()) {
                        result.items_ = new java.util.ArrayList<Item>();
                    }
                    result.items_.addAll(other.items_);
                }
                // Nested results are appended as whole messages, not merged with existing ones.
                if (!other.nestedResults_.isEmpty()) {
                    if (result.nestedResults_.isEmpty()) {
                        result.nestedResults_ = new java.util.ArrayList<Result>();
                    }
                    result.nestedResults_.addAll(other.nestedResults_);
                }
                // A set exception is merged through its chain, not replaced.
                if (other.hasException()) {
                    mergeException(other.getException());
                }
                // Set values in other overwrite this builder's values.
                if (other.hasResultType()) {
                    setResultType(other.getResultType());
                }
                if (other.hasRequestId()) {
                    setRequestId(other.getRequestId());
                }
                if (other.hasFlights()) {
                    setFlights(other.getFlights());
                }
                if (other.hasPaginationToken()) {
                    setPaginationToken(other.getPaginationToken());
                }
                if (other.hasTotalResultCount()) {
                    setTotalResultCount(other.getTotalResultCount());
                }
                if (other.hasSearchContext()) {
                    setSearchContext(other.getSearchContext());
                }
                if (other.hasFirstResultIndex()) {
                    setFirstResultIndex(other.getFirstResultIndex());
                }
                return this;
            }

            @Override
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                // Tag loop; 0 is end of input and unknown tags are skipped by the library helper.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                        }
                        // Field 1, 1<<3|2 = 10.
                        case 10: {
                            setUpgradeNotification(input.readString());
                            break;
                        }
                        // Field 2, 2<<3|2 = 18: each Item is appended after buildPartial, and
                        // incomplete items are caught by isInitialized at buildParsed.
                        case 18: {
                            Item.Builder subBuilder = Item.newBuilder();
                            input.readMessage(subBuilder, extensionRegistry);
                            addItems(subBuilder.buildPartial());
                            break;
                        }
                        // Field 3, 3<<3|2 = 26: a nested Result parsed with this same loop and
                        // appended.
                        case 26: {
                            Result.Builder subBuilder = Result.newBuilder();
                            input.readMessage(subBuilder, extensionRegistry);
                            addNestedResults(subBuilder.buildPartial());
                            break;
                        }
                        // Field 4, 4<<3|2 = 34: the Exception, merged into an earlier occurrence.
                        case 34: {
                            Exception.Builder subBuilder = Exception.newBuilder();
                            if (hasException()) {
                                subBuilder.mergeFrom(getException());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setException(subBuilder.buildPartial());
                            break;
                        }
                        // Field 5 as a varint, 5<<3 = 40. Numbers without a constant, including 0
                        // since ResultType starts at 1, are dropped.
                        case 40: {
                            int rawValue = input.readEnum();
                            ResultType value = ResultType.valueOf(rawValue);
                            if (value != null) {
                                setResultType(value);
                            }
                            break;
                        }
                        case 50: {
                            setRequestId(input.readString());
                            break;
                        }
                        case 58: {
                            setFlights(input.readString());
                            break;
                        }
                        // Field 8, 8<<3|2 = 66, kept as an opaque string.
                        case 66: {
                            setPaginationToken(input.readString());
                            break;
                        }
                        // Field 9, 9<<3|2 = 74, a string rather than a number.
                        case 74: {
                            setTotalResultCount(input.readString());
                            break;
                        }
                        case 82: {
                            setSearchContext(input.readString());
                            break;
                        }
                        // Field 11, 11<<3|2 = 90.
                        case 90: {
                            setFirstResultIndex(input.readString());
                            break;
                        }
                    }
                }
            }

            // optional string upgradeNotification = 1;
            public boolean hasUpgradeNotification() {
                return result.hasUpgradeNotification();
            }

            public String getUpgradeNotification() {
                return result.getUpgradeNotification();
            }

            public Builder setUpgradeNotification(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasUpgradeNotification = true;
                result.upgradeNotification_ = value;
                return this;
            }

            public Builder clearUpgradeNotification() {
                result.hasUpgradeNotification = false;
                result.upgradeNotification_ = getDefaultInstance().getUpgradeNotification();
                return this;
            }

            // repeated .com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.Item items = 2;
            public java.util.List<Item> getItemsList() {
                return java.util.Collections.unmodifiableList(result.items_);
            }

            public int getItemsCount() {
                return result.getItemsCount();
            }

            public Item getItems(int index) {
                return result.getItems(index);
            }

            /**
             * Index must address an existing item; null is rejected.
             */
            public Builder setItems(int index, Item value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.items_.set(index, value);
                return this;
            }

            /**
             * Calls build on the Item builder, which throws if that item lacks a required field.
             */
            public Builder setItems(int index, Item.Builder builderForValue) {
                result.items_.set(index, builderForValue.build());
                return this;
            }

            /**
             * Null items are rejected so writeTo can walk the list without checks.
             */
            public Builder addItems(Item value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Swaps in an owned list before the first add.
                if (result.items_.isEmpty()) {
                    result.items_ = new java.util.ArrayList<Item>();
                }
                result.items_.add(value);
                return this;
            }

            public Builder addItems(Item.Builder builderForValue) {
                if (result.items_.isEmpty()) {
                    result.items_ = new java.util.ArrayList<Item>();
                }
                result.items_.add(builderForValue.build());
                return this;
            }

            public Builder addAllItems(
                    Iterable<? extends Item> values) {
                // Makes the list mutable before the library helper adds to it.
                if (result.items_.isEmpty()) {
                    result.items_ = new java.util.ArrayList<Item>();
                }
                super.addAll(values, result.items_);
                return this;
            }

            public Builder clearItems() {
                // Points back at the shared empty list.
                result.items_ = java.util.Collections.emptyList();
                return this;
            }

            // repeated .com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.Result nestedResults = 3;
            public java.util.List<Result> getNestedResultsList() {
                return java.util.Collections.unmodifiableList(result.nestedResults_);
            }

            public int getNestedResultsCount() {
                return result.getNestedResultsCount();
            }

            public Result getNestedResults(int index) {
                return result.getNestedResults(index);
            }

            /**
             * Index must address an existing nested result.
             */
            public Builder setNestedResults(int index, Result value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.nestedResults_.set(index, value);
                return this;
            }

            /**
             * Here Builder is Result.Builder; build on it consumes it.
             */
            public Builder setNestedResults(int index, Builder builderForValue) {
                result.nestedResults_.set(index, builderForValue.build());
                return this;
            }

            public Builder addNestedResults(Result value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Swaps in an owned list before the first add.
                if (result.nestedResults_.isEmpty()) {
                    result.nestedResults_ = new java.util.ArrayList<Result>();
                }
                result.nestedResults_.add(value);
                return this;
            }

            public Builder addNestedResults(Builder builderForValue) {
                if (result.nestedResults_.isEmpty()) {
                    result.nestedResults_ = new java.util.ArrayList<Result>();
                }
                result.nestedResults_.add(builderForValue.build());
                return this;
            }

            public Builder addAllNestedResults(
                    Iterable<? extends Result> values) {
                // Makes the list mutable before the library helper adds to it.
                if (result.nestedResults_.isEmpty()) {
                    result.nestedResults_ = new java.util.ArrayList<Result>();
                }
                super.addAll(values, result.nestedResults_);
                return this;
            }

            public Builder clearNestedResults() {
                result.nestedResults_ = java.util.Collections.emptyList();
                return this;
            }

            // optional .com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.Exception exception = 4;
            public boolean hasException() {
                return result.hasException();
            }

            public Exception getException() {
                return result.getException();
            }

            /**
             * Replaces the exception outright and rejects null.
             */
            public Builder setException(Exception value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasException = true;
                result.exception_ = value;
                return this;
            }

            /**
             * Calls build on the Exception builder, which throws if that record lacks a name.
             */
            public Builder setException(Exception.Builder builderForValue) {
                result.hasException = true;
                result.exception_ = builderForValue.build();
                return this;
            }

            /**
             * If a non-default exception is set, value is merged over it into a new record;
             * otherwise value is stored as is.
             */
            public Builder mergeException(Exception value) {
                if (result.hasException() &&
                        result.exception_ != Exception.getDefaultInstance()) {
                    result.exception_ =
                            Exception.newBuilder(result.exception_).mergeFrom(value).buildPartial();
                } else {
                    result.exception_ = value;
                }
                result.hasException = true;
                return this;
            }

            public Builder clearException() {
                result.hasException = false;
                // Restores the default record; hasException false keeps it out of writeTo and
                // isInitialized.
                result.exception_ = Exception.getDefaultInstance();
                return this;
            }

            // optional .com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.Result.ResultType resultType = 5;
            public boolean hasResultType() {
                return result.hasResultType();
            }

            public ResultType getResultType() {
                return result.getResultType();
            }

            /**
             * Null is rejected, so writeTo can call getNumber on a set type.
             */
            public Builder setResultType(ResultType value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasResultType = true;
                result.resultType_ = value;
                return this;
            }

            /**
             * UNKNOWN here is number 1, unlike ContentType.UNKNOWN, which is 0.
             */
            public Builder clearResultType() {
                result.hasResultType = false;
                result.resultType_ = ResultType.UNKNOWN;
                return this;
            }

            // optional string requestId = 6;
            public boolean hasRequestId() {
                return result.hasRequestId();
            }

            public String getRequestId() {
                return result.getRequestId();
            }

            public Builder setRequestId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasRequestId = true;
                result.requestId_ = value;
                return this;
            }

            public Builder clearRequestId() {
                result.hasRequestId = false;
                result.requestId_ = getDefaultInstance().getRequestId();
                return this;
            }

            // optional string flights = 7;
            public boolean hasFlights() {
                return result.hasFlights();
            }

            public String getFlights() {
                return result.getFlights();
            }

            public Builder setFlights(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasFlights = true;
                result.flights_ = value;
                return this;
            }

            public Builder clearFlights() {
                result.hasFlights = false;
                result.flights_ = getDefaultInstance().getFlights();
                return this;
            }

            // optional string paginationToken = 8;
            public boolean hasPaginationToken() {
                return result.hasPaginationToken();
            }

            public String getPaginationToken() {
                return result.getPaginationToken();
            }

            public Builder setPaginationToken(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasPaginationToken = true;
                result.paginationToken_ = value;
                return this;
            }

            public Builder clearPaginationToken() {
                result.hasPaginationToken = false;
                result.paginationToken_ = getDefaultInstance().getPaginationToken();
                return this;
            }

            // optional string totalResultCount = 9;
            public boolean hasTotalResultCount() {
                return result.hasTotalResultCount();
            }

            public String getTotalResultCount() {
                return result.getTotalResultCount();
            }

            public Builder setTotalResultCount(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasTotalResultCount = true;
                result.totalResultCount_ = value;
                return this;
            }

            public Builder clearTotalResultCount() {
                result.hasTotalResultCount = false;
                result.totalResultCount_ = getDefaultInstance().getTotalResultCount();
                return this;
            }

            // optional string searchContext = 10;
            public boolean hasSearchContext() {
                return result.hasSearchContext();
            }

            public String getSearchContext() {
                return result.getSearchContext();
            }

            public Builder setSearchContext(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasSearchContext = true;
                result.searchContext_ = value;
                return this;
            }

            public Builder clearSearchContext() {
                result.hasSearchContext = false;
                result.searchContext_ = getDefaultInstance().getSearchContext();
                return this;
            }

            // optional string firstResultIndex = 11;
            public boolean hasFirstResultIndex() {
                return result.hasFirstResultIndex();
            }

            public String getFirstResultIndex() {
                return result.getFirstResultIndex();
            }

            public Builder setFirstResultIndex(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                result.hasFirstResultIndex = true;
                result.firstResultIndex_ = value;
                return this;
            }

            public Builder clearFirstResultIndex() {
                result.hasFirstResultIndex = false;
                result.firstResultIndex_ = getDefaultInstance().getFirstResultIndex();
                return this;
            }
        }

        /**
         * Wire numbers run from 1 to 14 in declaration order, each one above its index.
         */
        public enum ResultType
                implements com.google.protobuf.Internal.EnumLite {
            UNKNOWN(0, 1),
            RINGTONE(1, 2),
            APPLICATIONS(2, 3),
            PQPR_RECOMMENDATIONS(3, 4),
            ITEM_BASED_RECOMMENDATIONS(4, 5),
            PROMOTIONS(5, 6),
            BROWSE(6, 7),
            GAME(7, 8),
            AGGREGATE(8, 9),
            RINGBACK(9, 10),
            DIRECTORY(10, 11),
            POPULAR_QUERIES(11, 12),
            ARTICLES(12, 13),
            CLIENT_UPGRADE(13, 14),
            ;


            /**
             * Lookup object for the library; it delegates to valueOf, so unknown numbers give
             * null.
             */
            private static com.google.protobuf.Internal.EnumLiteMap<ResultType> internalValueMap =
                    new com.google.protobuf.Internal.EnumLiteMap<ResultType>() {
                        public ResultType findValueByNumber(int number) {
                            return ResultType.valueOf(number);
                        }
                    };

            /**
             * Returns the wire number, so GAME gives 8 though its ordinal is 7.
             */
            public final int getNumber() {
                return value;
            }

            /**
             * Only 1 to 14 map to constants; anything else, 0 included, returns null.
             */
            public static ResultType valueOf(int value) {
                switch (value) {
                    case 1:
                        return UNKNOWN;
                    case 2:
                        return RINGTONE;
                    case 3:
                        return APPLICATIONS;
                    case 4:
                        return PQPR_RECOMMENDATIONS;
                    case 5:
                        return ITEM_BASED_RECOMMENDATIONS;
                    case 6:
                        return PROMOTIONS;
                    case 7:
                        return BROWSE;
                    case 8:
                        return GAME;
                    case 9:
                        return AGGREGATE;
                    case 10:
                        return RINGBACK;
                    case 11:
                        return DIRECTORY;
                    case 12:
                        return POPULAR_QUERIES;
                    case 13:
                        return ARTICLES;
                    case 14:
                        return CLIENT_UPGRADE;
                    default:
                        return null;
                }
            }

            public static com.google.protobuf.Internal.EnumLiteMap<ResultType>
            internalGetValueMap() {
                return internalValueMap;
            }

            private final int index;
            /**
             * Wire number used by writeTo and matched by valueOf.
             */
            private final int value;

            private ResultType(int index, int value) {
                this.index = index;
                this.value = value;
            }
        }

        // optional string upgradeNotification = 1;
        public static final int UPGRADENOTIFICATION_FIELD_NUMBER = 1;
        /**
         * Presence flag; only this decides whether field 1 is written.
         */
        private boolean hasUpgradeNotification;
        private String upgradeNotification_ = "";

        public boolean hasUpgradeNotification() {
            return hasUpgradeNotification;
        }

        public String getUpgradeNotification() {
            return upgradeNotification_;
        }

        // repeated .com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.Item items = 2;
        public static final int ITEMS_FIELD_NUMBER = 2;
        /**
         * Shared empty list until items are added; read-only after build.
         */
        private java.util.List<Item> items_ =
                java.util.Collections.emptyList();

        public java.util.List<Item> getItemsList() {
            return items_;
        }

        public int getItemsCount() {
            return items_.size();
        }

        public Item getItems(int index) {
            return items_.get(index);
        }

        // repeated .com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.Result nestedResults = 3;
        public static final int NESTEDRESULTS_FIELD_NUMBER = 3;
        /**
         * Nested results of the same type; read-only after build like items_.
         */
        private java.util.List<Result> nestedResults_ =
                java.util.Collections.emptyList();

        public java.util.List<Result> getNestedResultsList() {
            return nestedResults_;
        }

        public int getNestedResultsCount() {
            return nestedResults_.size();
        }

        public Result getNestedResults(int index) {
            return nestedResults_.get(index);
        }

        // optional .com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.Exception exception = 4;
        public static final int EXCEPTION_FIELD_NUMBER = 4;
        /**
         * Presence flag; only when true is the exception written or checked.
         */
        private boolean hasException;
        /**
         * Holds the Exception default until set, so getException never returns null on a built
         * Result.
         */
        private Exception exception_;

        public boolean hasException() {
            return hasException;
        }

        public Exception getException() {
            return exception_;
        }

        // optional .com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.Result.ResultType resultType = 5;
        public static final int RESULTTYPE_FIELD_NUMBER = 5;
        private boolean hasResultType;
        /**
         * UNKNOWN after initFields, so getResultType returns a constant even when unset.
         */
        private ResultType resultType_;

        public boolean hasResultType() {
            return hasResultType;
        }

        public ResultType getResultType() {
            return resultType_;
        }

        // optional string requestId = 6;
        public static final int REQUESTID_FIELD_NUMBER = 6;
        private boolean hasRequestId;
        private String requestId_ = "";

        public boolean hasRequestId() {
            return hasRequestId;
        }

        public String getRequestId() {
            return requestId_;
        }

        // optional string flights = 7;
        public static final int FLIGHTS_FIELD_NUMBER = 7;
        private boolean hasFlights;
        private String flights_ = "";

        public boolean hasFlights() {
            return hasFlights;
        }

        public String getFlights() {
            return flights_;
        }

        // optional string paginationToken = 8;
        public static final int PAGINATIONTOKEN_FIELD_NUMBER = 8;
        private boolean hasPaginationToken;
        private String paginationToken_ = "";

        public boolean hasPaginationToken() {
            return hasPaginationToken;
        }

        public String getPaginationToken() {
            return paginationToken_;
        }

        // optional string totalResultCount = 9;
        public static final int TOTALRESULTCOUNT_FIELD_NUMBER = 9;
        private boolean hasTotalResultCount;
        private String totalResultCount_ = "";

        public boolean hasTotalResultCount() {
            return hasTotalResultCount;
        }

        public String getTotalResultCount() {
            return totalResultCount_;
        }

        // optional string searchContext = 10;
        public static final int SEARCHCONTEXT_FIELD_NUMBER = 10;
        private boolean hasSearchContext;
        private String searchContext_ = "";

        public boolean hasSearchContext() {
            return hasSearchContext;
        }

        public String getSearchContext() {
            return searchContext_;
        }

        // optional string firstResultIndex = 11;
        public static final int FIRSTRESULTINDEX_FIELD_NUMBER = 11;
        private boolean hasFirstResultIndex;
        private String firstResultIndex_ = "";

        public boolean hasFirstResultIndex() {
            return hasFirstResultIndex;
        }

        public String getFirstResultIndex() {
            return firstResultIndex_;
        }

        /**
         * Only the two reference fields needing non-null defaults are set; the lists and strings
         * have initializers.
         */
        private void initFields() {
            exception_ = Exception.getDefaultInstance();
            resultType_ = ResultType.UNKNOWN;
        }

        /**
         * Each item, each nested result (recursively) and a present exception must pass; Result
         * itself has no required field, so an empty Result passes. Example: one item missing its
         * title makes the whole Result fail, and buildParsed reports it as a parse error.
         */
        public final boolean isInitialized() {
            for (Item element : getItemsList()) {
                if (!element.isInitialized()) return false;
            }
            for (Result element : getNestedResultsList()) {
                if (!element.isInitialized()) return false;
            }
            if (hasException()) {
                if (!getException().isInitialized()) return false;
            }
            return true;
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Caches sizes for every item, nested result and the exception before writing.
            getSerializedSize();
            if (hasUpgradeNotification()) {
                output.writeString(1, getUpgradeNotification());
            }
            // One field-2 record per item, in list order.
            for (Item element : getItemsList()) {
                output.writeMessage(2, element);
            }
            // Nested results are written whole, each with its own length prefix.
            for (Result element : getNestedResultsList()) {
                output.writeMessage(3, element);
            }
            if (hasException()) {
                output.writeMessage(4, getException());
            }
            if (hasResultType()) {
                // The enum goes out as its number, so BROWSE is written as 7.
                output.writeEnum(5, getResultType().getNumber());
            }
            if (hasRequestId()) {
                output.writeString(6, getRequestId());
            }
            if (hasFlights()) {
                output.writeString(7, getFlights());
            }
            if (hasPaginationToken()) {
                output.writeString(8, getPaginationToken());
            }
            if (hasTotalResultCount()) {
                output.writeString(9, getTotalResultCount());
            }
            if (hasSearchContext()) {
                output.writeString(10, getSearchContext());
            }
            if (hasFirstResultIndex()) {
                output.writeString(11, getFirstResultIndex());
            }
        }

        private int memoizedSerializedSize = -1;

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // A cached size is returned at once.
            if (size != -1) return size;

            size = 0;
            if (hasUpgradeNotification()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(1, getUpgradeNotification());
            }
            // Each item adds 1 tag byte, its length prefix and its cached size; an item of 30
            // bytes costs 1 + 1 + 30 = 32.
            for (Item element : getItemsList()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(2, element);
            }
            // Recurses into each nested result, caching its size as well.
            for (Result element : getNestedResultsList()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(3, element);
            }
            if (hasException()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(4, getException());
            }
            if (hasResultType()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeEnumSize(5, getResultType().getNumber());
            }
            if (hasRequestId()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(6, getRequestId());
            }
            if (hasFlights()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(7, getFlights());
            }
            if (hasPaginationToken()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(8, getPaginationToken());
            }
            if (hasTotalResultCount()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(9, getTotalResultCount());
            }
            if (hasSearchContext()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(10, getSearchContext());
            }
            if (hasFirstResultIndex()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(11, getFirstResultIndex());
            }
            // Kept for later calls, including the one from writeTo.
            memoizedSerializedSize = size;
            return size;
        }

        public static Result parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // buildParsed rejects a Result holding any incomplete item, nested result or
            // exception.
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static Result parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry)
                    .buildParsed();
        }

        public static Result parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static Result parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry)
                    .buildParsed();
        }

        public static Result parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            // Consumes the stream to its end, so one Result per stream.
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static Result parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        public static Result parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            // Builder used only when a length prefix was read.
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                // The stream held no further Result.
                return null;
            }
        }

        public static Result parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static Result parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static Result parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(Result prototype) {
            // Copies set fields and copies the prototype's items and nested results into new
            // lists.
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        // @@protoc_insertion_point(class_scope:com.soldanor.custom.tmo.search.remoting.protobuf.api.v2_0.Result)
    }

    /**
     * Numbers start at 0 and match each constant's index; 0 is UNKNOWN, the value Item uses for an
     * unset type.
     */
    public enum ContentType
            implements com.google.protobuf.Internal.EnumLite {
        UNKNOWN(0, 0),
        NEWS(1, 1),
        RINGTONE(2, 2),
        CALLERTUNE(3, 3),
        APP(4, 4),
        GAME(5, 5),
        CATEGORY(6, 6),
        ARTICLE(7, 7),
        POPULAR_QUERIES(8, 8),
        DIRECTORY(9, 9),
        ;


        /**
         * Lookup object for the library; it delegates to valueOf.
         */
        private static com.google.protobuf.Internal.EnumLiteMap<ContentType> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<ContentType>() {
                    public ContentType findValueByNumber(int number) {
                        return ContentType.valueOf(number);
                    }
                };

        /**
         * Wire number, here equal to the ordinal for every constant.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * Numbers outside 0 to 9 return null, which the Item parse loop treats as no value.
         */
        public static ContentType valueOf(int value) {
            switch (value) {
                case 0:
                    return UNKNOWN;
                case 1:
                    return NEWS;
                case 2:
                    return RINGTONE;
                case 3:
                    return CALLERTUNE;
                case 4:
                    return APP;
                case 5:
                    return GAME;
                case 6:
                    return CATEGORY;
                case 7:
                    return ARTICLE;
                case 8:
                    return POPULAR_QUERIES;
                case 9:
                    return DIRECTORY;
                default:
                    return null;
            }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<ContentType>
        internalGetValueMap() {
            return internalValueMap;
        }

        private final int index;
        /**
         * Wire number written by Item.writeTo and matched by valueOf.
         */
        private final int value;

        private ContentType(int index, int value) {
            this.index = index;
            this.value = value;
        }
    }

// @@protoc_insertion_point(outer_class_scope)
}
