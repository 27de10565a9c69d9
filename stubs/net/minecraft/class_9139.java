// Stand-in for Minecraft's PacketCodec: encodes a value into a buffer and decodes it back.
package net.minecraft;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;

import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * A codec that writes a value's fields into a buffer one after another and reads them back in the
 * same order. This stub offers only collect and the tuple builders for one to six fields;
 * Minecraft's PacketCodec also has other methods, such as xmap, that are not here.
 */
public interface class_9139<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    /** collect: maps this codec through the function, as toList() does. */
    default <O> class_9139<B, O> method_56433(class_9140<B, V, O> function) {
        return function.apply(this);
    }

    @FunctionalInterface
    interface class_9140<B, S, T> {
        class_9139<B, T> apply(class_9139<B, S> codec);
    }

    /** tuple of one field */
    static <B, C, T1> class_9139<B, C> method_56434(class_9139<? super B, T1> codec1, Function<C, T1> from1,
            Function<T1, C> to) {
        return method_58025(codec1, from1, codec1, from1, codec1, from1, codec1, from1, codec1, from1, codec1, from1,
                (a, b, c, d, e, f) -> to.apply(a), 1);
    }

    /** tuple of two fields */
    static <B, C, T1, T2> class_9139<B, C> method_56435(class_9139<? super B, T1> codec1, Function<C, T1> from1,
            class_9139<? super B, T2> codec2, Function<C, T2> from2, BiFunction<T1, T2, C> to) {
        return method_58025(codec1, from1, codec2, from2, codec2, from2, codec2, from2, codec2, from2, codec2, from2,
                (a, b, c, d, e, f) -> to.apply(a, b), 2);
    }

    /** tuple of three fields */
    static <B, C, T1, T2, T3> class_9139<B, C> method_56436(class_9139<? super B, T1> codec1, Function<C, T1> from1,
            class_9139<? super B, T2> codec2, Function<C, T2> from2, class_9139<? super B, T3> codec3,
            Function<C, T3> from3, Function3<T1, T2, T3, C> to) {
        return method_58025(codec1, from1, codec2, from2, codec3, from3, codec3, from3, codec3, from3, codec3, from3,
                (a, b, c, d, e, f) -> to.apply(a, b, c), 3);
    }

    /** tuple of four fields */
    static <B, C, T1, T2, T3, T4> class_9139<B, C> method_56905(class_9139<? super B, T1> codec1, Function<C, T1> from1,
            class_9139<? super B, T2> codec2, Function<C, T2> from2, class_9139<? super B, T3> codec3,
            Function<C, T3> from3, class_9139<? super B, T4> codec4, Function<C, T4> from4,
            Function4<T1, T2, T3, T4, C> to) {
        return method_58025(codec1, from1, codec2, from2, codec3, from3, codec4, from4, codec4, from4, codec4, from4,
                (a, b, c, d, e, f) -> to.apply(a, b, c, d), 4);
    }

    /** tuple of five fields */
    static <B, C, T1, T2, T3, T4, T5> class_9139<B, C> method_56906(class_9139<? super B, T1> codec1,
            Function<C, T1> from1, class_9139<? super B, T2> codec2, Function<C, T2> from2,
            class_9139<? super B, T3> codec3, Function<C, T3> from3, class_9139<? super B, T4> codec4,
            Function<C, T4> from4, class_9139<? super B, T5> codec5, Function<C, T5> from5,
            Function5<T1, T2, T3, T4, T5, C> to) {
        return method_58025(codec1, from1, codec2, from2, codec3, from3, codec4, from4, codec5, from5, codec5, from5,
                (a, b, c, d, e, f) -> to.apply(a, b, c, d, e), 5);
    }

    /** tuple of six fields */
    static <B, C, T1, T2, T3, T4, T5, T6> class_9139<B, C> method_58025(class_9139<? super B, T1> codec1,
            Function<C, T1> from1, class_9139<? super B, T2> codec2, Function<C, T2> from2,
            class_9139<? super B, T3> codec3, Function<C, T3> from3, class_9139<? super B, T4> codec4,
            Function<C, T4> from4, class_9139<? super B, T5> codec5, Function<C, T5> from5,
            class_9139<? super B, T6> codec6, Function<C, T6> from6, Function6<T1, T2, T3, T4, T5, T6, C> to) {
        return method_58025(codec1, from1, codec2, from2, codec3, from3, codec4, from4, codec5, from5, codec6, from6, to, 6);
    }

    /** The first `fields` codecs are used; the rest repeat the last one and are never read. */
    private static <B, C, T1, T2, T3, T4, T5, T6> class_9139<B, C> method_58025(class_9139<? super B, T1> codec1,
            Function<C, T1> from1, class_9139<? super B, T2> codec2, Function<C, T2> from2,
            class_9139<? super B, T3> codec3, Function<C, T3> from3, class_9139<? super B, T4> codec4,
            Function<C, T4> from4, class_9139<? super B, T5> codec5, Function<C, T5> from5,
            class_9139<? super B, T6> codec6, Function<C, T6> from6, Function6<T1, T2, T3, T4, T5, T6, C> to,
            int fields) {
        return new class_9139<>() {
            public C decode(B buf) {
                T1 a = codec1.decode(buf);
                T2 b = fields > 1 ? codec2.decode(buf) : null;
                T3 c = fields > 2 ? codec3.decode(buf) : null;
                T4 d = fields > 3 ? codec4.decode(buf) : null;
                T5 e = fields > 4 ? codec5.decode(buf) : null;
                T6 f = fields > 5 ? codec6.decode(buf) : null;
                return to.apply(a, b, c, d, e, f);
            }

            public void encode(B buf, C value) {
                codec1.encode(buf, from1.apply(value));
                if (fields > 1) codec2.encode(buf, from2.apply(value));
                if (fields > 2) codec3.encode(buf, from3.apply(value));
                if (fields > 3) codec4.encode(buf, from4.apply(value));
                if (fields > 4) codec5.encode(buf, from5.apply(value));
                if (fields > 5) codec6.encode(buf, from6.apply(value));
            }
        };
    }
}
