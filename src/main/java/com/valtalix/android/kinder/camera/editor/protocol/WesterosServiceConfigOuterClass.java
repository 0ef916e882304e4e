/*
 * Builds the protobuf file descriptor for seven message types once, when the class is loaded. For
 * each type it also exposes a Descriptor and a FieldAccessorTable, which reflection-based message
 * classes use to reach fields by name. The static block parses the serialized descriptor data and
 * links it against two imported file descriptors. It then picks each message type by its position
 * in the file and pairs it with that type's field names. Every field is assigned only inside the
 * static initializer, so the values are fixed once class initialization finishes, and
 * getDescriptor hands out the shared result.
 */
package com.valtalix.android.kinder.camera.editor.protocol;

public final class WesterosServiceConfigOuterClass {

    /**
     * Assigned exactly once, in the static block below. It must be set before any of the
     * getMessageTypes lookups there, because those lookups read it through getDescriptor.
     */
    private static com.google.protobuf.Descriptors.FileDescriptor fileDescriptor;

    /**
     * The JVM runs the static block before any static method of the class can be called, so
     * callers outside this class always get the fully built descriptor.
     */
    public static com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        return fileDescriptor;
    }

    /**
     * Each Descriptor and FieldAccessorTable pair below belongs to one message type. The
     * Descriptor is taken from the file's message list, and the table maps that message's fields
     * to accessor names.
     */
    static final com.google.protobuf.Descriptors.Descriptor
            recordConfigDescriptor;
    static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            recordConfigFieldAccessors;
    static final com.google.protobuf.Descriptors.Descriptor
            switchControlConfigDescriptor;
    static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            switchControlConfigFieldAccessors;
    static final com.google.protobuf.Descriptors.Descriptor
            westerosConfigDescriptor;
    static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            westerosConfigFieldAccessors;
    static final com.google.protobuf.Descriptors.Descriptor
            faceMagicControlDescriptor;
    static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            faceMagicControlFieldAccessors;
    static final com.google.protobuf.Descriptors.Descriptor
            mvResourceDescriptor;
    static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            mvResourceFieldAccessors;
    static final com.google.protobuf.Descriptors.Descriptor
            resourceResultDescriptor;
    static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            resourceResultFieldAccessors;
    static final com.google.protobuf.Descriptors.Descriptor
            stickerResourceDescriptor;
    static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            stickerResourceFieldAccessors;

    static {
        // The serialized descriptor is stored as concatenated string pieces, with one char per
        // byte. Changing a single escape changes the parsed descriptor and can make building fail.
        java.lang.String[] descriptorData = {
            "\n\035westeros_service_config.proto\022\022com.kwa" +
                    "i.m2u.model\032\035dependencies/face_magic.pro" +
                    "to\032\033dependencies/daenerys.proto\"#\n\014Recor" +
                    "dConfig\022\023\n\013useHardware\030\001 \001(\010\"~\n\023SwitchCo" +
                    "ntrolConfig\022\037\n\027yearAndAgeDetectControl\030\001" +
                    " \001(\010\022\033\n\023ignoreSensorControl\030\002 \001(\010\022\021\n\timag" +
                    "eMode\030\003 \001(\010\022\026\n\016faceDetectMode\030\004 \001(\010\"\374\002\n\016" +
                    "WesterosConfig\022<\n\rcaptureConfig\030\001 \001(\0132%." +
                    "kuaishou.model.DaenerysCaptureConfig\0226\n\016" +
                    "daenerysConfig\030\002 \001(\0132\036.kuaishou.model.Da" +
                    "enerysConfig\0226\n\014recordConfig\030\003 \001(\0132 .com" +
                    ".kwai.m2u.model.RecordConfig\0226\n\014westeros" +
                    "Type\030\004 \001(\0162 .com.kwai.m2u.model.WesterosT" +
                    "ype\022D\n\023switchControlConfig\030\005 \001(\0132\'.com.k" +
                    "wai.m2u.model.SwitchControlConfig\022>\n\020fac" +
                    "eMagicControl\030\006 \001(\0132$.com.kwai.m2u.model" +
                    ".FaceMagicControl\"\312\001\n\020FaceMagicControl\022\025" +
                    "\n\rdeformControl\030\001 \001(\010\022\025\n\rmakeupControl\030\002" +
                    " \001(\010\022\025\n\rbeautyControl\030\003 \001(\010\022\027\n\017slimmingC" +
                    "ontrol\030\004 \001(\010\022\025\n\radjustControl\030\005 \001(\010\022A\n\017b" +
                    "eauitfyVersion\030\006 \001(\0162(.kuaishou.westeros" +
                    ".model.BeautifyVersion\"\267\001\n\nMVResource\022?\n" +
                    "\016effectResource\030\001 \001(\0132\'.kuaishou.westero" +
                    "s.model.EffectResource\022\032\n\022hasLookupInten" +
                    "sity\030\002 \001(\010\022\027\n\017lookupIntensity\030\003 \001(\002\022\032\n\022h" +
                    "asMakeupIntensity\030\004 \001(\010\022\027\n\017makeupIntensi" +
                    "ty\030\005 \001(\002\"h\n\016ResourceResult\022\017\n\007success\030\001 \001" +
                    "(\010\022E\n\021EffectDescription\030\002 \001(\0132*.kuaishou" +
                    ".westeros.model.EffectDescription\"k\n\017Stic" +
                    "kerResource\022?\n\016effectResource\030\001 \001(\0132\'.ku" +
                    "aishou.westeros.model.EffectResource\022\027\n\017" +
                    "makeupIntensity\030\002 \001(\t*4\n\014WesterosType\022\022\n\016" +
                    "CameraWesteros\020\000\022\020\n\014EditWesteros\020\001B4\n0co" +
                    "m.valtalix.android.kinder.camera.editor.pr" +
                    "otocolP\001P\000P\001b\006proto3"
        };
        // Links the parsed data to the two imported file descriptors. The array order must match
        // the dependency order recorded in the data, and building fails during class
        // initialization if a dependency does not match.
        fileDescriptor = com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new com.google.protobuf.Descriptors.FileDescriptor[] {
                        com.kwai.video.westeros.models.FaceMagic.getDescriptor(),
                        com.kwai.camerasdk.models.DaenerysProto.getDescriptor(),
                });
        // Message types are picked by declaration position in the file, from index 0 to index 6.
        // Reordering the types in the data without updating these indexes would silently bind the
        // wrong descriptor to each field below.
        recordConfigDescriptor =
                getDescriptor().getMessageTypes().get(0);
        // The FieldAccessorTable takes camel-case field names in field-number order. This message
        // has a single field, so the array holds one name.
        recordConfigFieldAccessors = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                recordConfigDescriptor,
                new java.lang.String[] { "UseHardware", });
        switchControlConfigDescriptor =
                getDescriptor().getMessageTypes().get(1);
        // There are four names here, one for each boolean field in field order. The array length
        // and order must match the descriptor, or the accessor lookups go to the wrong fields.
        switchControlConfigFieldAccessors = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                switchControlConfigDescriptor,
                new java.lang.String[] { "YearAndAgeDetectControl", "IgnoreSensorControl", "ImageMode", "FaceDetectMode", });
        // Six fields: several refer to message or enum types from the imported files. This is why
        // those file descriptors had to be passed in when the file was built.
        westerosConfigDescriptor =
                getDescriptor().getMessageTypes().get(2);
        westerosConfigFieldAccessors = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                westerosConfigDescriptor,
                new java.lang.String[] { "CaptureConfig", "DaenerysConfig", "RecordConfig", "WesterosType", "SwitchControlConfig", "FaceMagicControl", });
        // Index 3. The six names must line up with the descriptor's field order, including the
        // last name exactly as it is spelled there.
        faceMagicControlDescriptor =
                getDescriptor().getMessageTypes().get(3);
        faceMagicControlFieldAccessors = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                faceMagicControlDescriptor,
                new java.lang.String[] { "DeformControl", "MakeupControl", "BeautyControl", "SlimmingControl", "AdjustControl", "BeauitfyVersion", });
        // Index 4. The five names pair presence flags with the intensity values they guard, in
        // field order.
        mvResourceDescriptor =
                getDescriptor().getMessageTypes().get(4);
        mvResourceFieldAccessors = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                mvResourceDescriptor,
                new java.lang.String[] { "EffectResource", "HasLookupIntensity", "LookupIntensity", "HasMakeupIntensity", "MakeupIntensity", });
        // Index 5. Holds a success flag and a nested description message.
        resourceResultDescriptor =
                getDescriptor().getMessageTypes().get(5);
        resourceResultFieldAccessors = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                resourceResultDescriptor,
                new java.lang.String[] { "Success", "EffectDescription", });
        // Index 6 is the last message type. Its second field shares a name with a field of index 4
        // but belongs to a different descriptor.
        stickerResourceDescriptor =
                getDescriptor().getMessageTypes().get(6);
        stickerResourceFieldAccessors = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                stickerResourceDescriptor,
                new java.lang.String[] { "EffectResource", "MakeupIntensity", });
        // These calls touch the imported descriptor classes again so that their static
        // initialization has completed. The returned values are discarded.
        com.kwai.video.westeros.models.FaceMagic.getDescriptor();
        com.kwai.camerasdk.models.DaenerysProto.getDescriptor();
    }
}
